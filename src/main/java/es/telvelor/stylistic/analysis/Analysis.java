/*
 * Computes stylometric measures over a text split into fragments of consecutive non-empty lines,
 * and writes HTML and chart data to a PrintWriter. Each public entry point except analysisTabla
 * passes a method code to analysis. analysis scores each fragment with one measure and flags the
 * fragments lying outside one standard deviation of the mean. It prints those fragments as an HTML
 * table, then emits chart data through Charts. analysisTabla splits the text the same way but
 * prints every fragment's full text, and the measures share helpers that split lines on single
 * spaces and periods.
 */
package es.telvelor.stylistic.analysis;

import es.telvelor.utils.graphics.Charts;
import es.telvelor.utils.text.Syllable;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class Analysis {

	/*
	 * Fog Index = 0.4 * ( (words / sentence) + 100 * (complex_words / words) )
	 */
	public static void analysisGunningIndex(String text, int dividir, PrintWriter out, int pos, String lingua) {
		// Method code 0 picks the Gunning case in the switch of analysis; the wrappers below pass
		// codes 1 to 5 the same way and do no other work.
		analysis(text, dividir, 0, out, pos, lingua);
	}

	public static void analysisAVGSentence(String text, int dividir, PrintWriter out, int pos, String lingua) {
		analysis(text, dividir, 1, out, pos, lingua);
	}

	public static void analysisAVGWord(String text, int dividir, PrintWriter out, int pos, String lingua) {
		analysis(text, dividir, 2, out, pos, lingua);

	}

	public static void analysisHonoreFunctionR(String text, int dividir, PrintWriter out, int pos, String lingua) {
		// Codes 3 and above also make analysis clean each line with limpiaTexto before it is
		// stored.
		analysis(text, dividir, 3, out, pos, lingua);
	}

	public static void analysisYuleFunctionK(String text, int dividir, PrintWriter out, int pos, String lingua) {
		analysis(text, dividir, 4, out, pos, lingua);
	}

	public static void analysisFlesch(String text, int dividir, PrintWriter out, int pos, String lingua) {
		analysis(text, dividir, 5, out, pos, lingua);
	}

	/**
	 * Prints every fragment's full text in an HTML table numbered from 1, splitting lines into
	 * fragments exactly as analysis does.
	 */
	public static void analysisTabla(String text, int dividir, PrintWriter out, int posi, String lingua) {

		try {

			String[] lineas = text.split("\n");

			HashMap<Integer, String> texto = new HashMap<Integer, String>();
			HashMap<Integer, int[]> parrafos = new HashMap<Integer, int[]>();
			HashMap<Integer, Double> indice = new HashMap<Integer, Double>();

			int cont = 0;

			for (String linea : lineas) {

				// Empty lines are dropped, so keys in texto run 0 to cont - 1 without gaps and
				// blank lines never count toward fragment sizes.
				if (!linea.equals("")) {
					texto.put(cont, linea);
					cont++;
				}

			}

			// Hay párrafos divididos o el usuario los pone?
			if (dividir == -1) {
				// With -1 every line becomes its own fragment, since div becomes 1 and resto 0. A
				// dividir of 0, or -1 on a text with no non-empty lines, divides by zero below and
				// lands in the catch block.
				dividir = cont;
			}

			// Dividimos texto en parrafos
			int div = cont / dividir;
			// dividir is the number of fragments: each gets div lines and the first resto
			// fragments get one extra. For 10 lines and dividir 3, div is 3 and resto 1, giving
			// fragments of 4, 3 and 3 lines; if dividir exceeds the line count, div is 0 and each
			// line is one fragment.
			int resto = cont % dividir;
			int inicio = 0;
			int fin = 0;
			int add = 0;

			int pos = 0;
			while (inicio < cont) {

				add = 0;

				if (resto > 0) {
					add = 1;
				}
				resto--;

				// fin is exclusive; the sizes already sum to cont and every fragment gets at least
				// one line, so the clamp below is only a guard.
				fin = inicio + div + add;
				if (fin > cont) {
					fin = cont;
				}

				int[] posiciones = new int[fin - inicio];

				for (int j = inicio; j < fin; j++) {
					posiciones[j - inicio] = j;
				}

				parrafos.put(pos, posiciones);

				double valor = 0;

				// The key set of indice drives the fragment count and the text assembly below.
				valor = gunning(texto, inicio, fin, lingua);

				indice.put(pos, valor);

				inicio = fin;
				pos++;

			}

			// Contamos los párrafos
			Set setGun = indice.keySet();
			Iterator iterGun = setGun.iterator();

			double cant = 0;
			int posGun;

			while (iterGun.hasNext()) {
				posGun = ((Integer) iterGun.next()).intValue();
				// cant ends equal to pos, the number of fragments.
				cant++;
			}

			// Obtenemos resultados y frases
			iterGun = setGun.iterator();
			// Fragment keys run from 0 to cant - 1 with no gaps, so they can index this array
			// directly.
			String[] frases = new String[Double.valueOf(cant).intValue()];
			String linea = "";

			while (iterGun.hasNext()) {
				posGun = ((Integer) iterGun.next()).intValue();

				frases[posGun] = "";

				int[] posiciones = parrafos.get(posGun);

				// A fragment's lines are contiguous, so walking from its first to its last index
				// covers exactly its lines.
				for (int j = posiciones[0]; j <= posiciones[posiciones.length - 1]; j++) {

					linea = texto.get(j);

					// Each line is escaped before joining, so the joined fragment can go straight
					// into the table cell.
					linea = cambiaTextoHTML(linea);

					frases[posGun] = frases[posGun] + linea + " ";

				}
			}

			out.print("<div><table cellspacing=\"0\" cellpadding=\"5\" border=\"1\" >");

			for (int i = 0; i < frases.length; i++) {

				out.print("<tr><td>" + (i + 1) + "</td><td>");
				out.print(frases[i]);
				out.print("</td></tr>");

			}
			out.print("</table></div>");

		} catch (Exception e) {
			// Any exception is only logged to standard output; whatever was already printed to out
			// stays there.
			System.out.println("Error analysisTabla: " + e.getMessage());
		}
	}

	/**
	 * Shared driver for the six measures: metodo selects the scorer, and posi numbers the texto
	 * and grafo tags written at the end.
	 */
	private static void analysis(String text, int dividir, int metodo, PrintWriter out, int posi, String lingua) {

		try {

			String[] lineas = text.split("\n");

			HashMap<Integer, String> texto = new HashMap<Integer, String>();
			HashMap<Integer, int[]> parrafos = new HashMap<Integer, int[]>();
			HashMap<Integer, Double> indice = new HashMap<Integer, Double>();
			// Keys of fragments whose value falls outside the band from min to max computed below.
			ArrayList<Integer> sospechosos = new ArrayList<Integer>();

			String metodotitulo = "";
			int cont = 0;

			for (String linea : lineas) {

				// Limpiamos caracteres no necesarios para las funciones R, K y Flesch
				if (metodo >= 3) {
					// Methods 3 to 5 strip punctuation and collapse spaces before counting. Lines
					// that become empty after cleaning are dropped and do not count as lines. Flesch
					// keeps ? and ! as periods, the terminators getSentence counts.
					if (metodo == 5)
						linea = linea.replaceAll("[?!]", ".");
					linea = limpiaTexto(linea);
				}

				if (!linea.equals("")) {
					texto.put(cont, linea);
					cont++;
				}

			}

			// Hay párrafos divididos o el usuario los pone?
			if (dividir == -1) {
				// Same splitting as analysisTabla: -1 gives one line per fragment.
				dividir = cont;
			}

			// Dividimos texto en parrafos
			int div = cont / dividir;
			// The first resto fragments take div + 1 lines; for 7 lines and dividir 2 that is 4
			// and 3.
			int resto = cont % dividir;
			int inicio = 0;
			int add = 0;

			int pos = 0;
			while (inicio < cont) {

				add = 0;

				if (resto > 0) {
					add = 1;
				}
				resto--;

				int fin = inicio + div + add;
				if (fin > cont) {
					fin = cont;
				}

				int[] posiciones = new int[fin - inicio];

				for (int j = inicio; j < fin; j++) {
					posiciones[j - inicio] = j;
				}

				parrafos.put(pos, posiciones);

				double valor = 0;

				// There is no default case, so an unknown metodo leaves valor at 0 for every
				// fragment.
				switch (metodo) {

				case 0:
					valor = gunning(texto, inicio, fin, lingua);
					metodotitulo = "Gunning confusion index:";
					break;
				case 1:
					valor = get_avg_sentence_len(texto, inicio, fin);
					metodotitulo = "Average sentence length:";
					break;
				case 2:
					valor = get_avg_word_len(texto, inicio, fin);
					metodotitulo = "Average word length:";
					break;
				case 3:
					valor = get_HonoreFunctionR(texto, inicio, fin);
					metodotitulo = "Function R (Honore):";
					break;
				case 4:
					valor = get_YuleFunctionK(texto, inicio, fin);
					metodotitulo = "Function K (Yule):";
					break;
				case 5:
					valor = flesch(texto, inicio, fin, lingua);
					metodotitulo = "Flesch Reading Ease:";
					break;

				}

				indice.put(pos, valor);

				inicio = fin;
				pos++;

			}

			double max;
			double min;

			// Calculamos media
			Set setGun = indice.keySet();
			Iterator iterGun = setGun.iterator();

			double total = 0;
			double cant = 0;
			int posGun;
			double val;

			while (iterGun.hasNext()) {
				posGun = ((Integer) iterGun.next()).intValue();
				total += indice.get(posGun);
				cant++;
			}

			// cant is the fragment count; with no fragments it is 0 and media becomes NaN.
			double media = total / cant;

			// Calculamos desviacion tipica
			iterGun = setGun.iterator();
			double desv = 0;
			double aux;
			while (iterGun.hasNext()) {
				posGun = ((Integer) iterGun.next()).intValue();
				aux = indice.get(posGun);
				aux = aux - media;
				aux = Math.pow(aux, 2);
				desv += aux;
			}

			// Population standard deviation, dividing by cant. For values 2, 4 and 6 the mean is
			// 4, the variance 8/3 and desv about 1.633, so the band is about 2.37 to 5.63 and the
			// fragments scoring 2 and 6 are flagged.
			desv = desv / cant;
			desv = Math.sqrt(desv);

			max = media + 1 * desv;
			min = media - 1 * desv;

			// Minimo 0 salvo para la función K
			if (min < 0 && metodo != 4) {
				min = 0;
			}

			// Obtenemos resultados y frases
			iterGun = setGun.iterator();
			double[] valores = new double[Double.valueOf(cant).intValue()];
			String[] frases = new String[Double.valueOf(cant).intValue()];
			String linea = "";

			while (iterGun.hasNext()) {
				posGun = ((Integer) iterGun.next()).intValue();
				val = indice.get(posGun);

				// Minimo 0 salvo para la función K
				if (val < 0 && metodo != 4) {
					val = 0;
				}

				// The comparison uses the clamped value, so a negative score is compared as 0.
				if (val < min || val > max) {
					sospechosos.add(posGun);
				}

				// valores is indexed by fragment key, which works because keys run 0 to cant - 1.
				valores[posGun] = val;

				// Restringimos función R a número real (el 0 indica infinito)
				if (metodo == 3 && val == 0) {
					// An R of 0 comes from get_HonoreFunctionR when every distinct word occurs
					// once or on error; the band test above already used 0, and only the chart
					// sees -9999.
					valores[posGun] = -9999;
				}

				int poso = 0;
				int poso2 = 0;
				String textoC = "";

				frases[posGun] = "";

				int[] posiciones = parrafos.get(posGun);

				for (int j = posiciones[0]; j <= posiciones[posiciones.length - 1]; j++) {

					linea = texto.get(j);
					// Chart text is folded to ASCII with single quotes rather than HTML-escaped
					// like the table text.
					linea = cambiaTextoJS(linea);

					frases[posGun] = frases[posGun] + linea + " ";

				}

				poso = 0;
				// Wraps the fragment roughly every 95 characters: each cut moves to the first
				// space after the mark, and the trimmed pieces are joined with <br>. A fragment of
				// 95 characters or fewer skips the loop and is added whole by the tail step below.
				poso2 = 95;
				textoC = "";

				if (frases[posGun].length() > 95) {
					poso2 = frases[posGun].indexOf(" ", poso2 + 1);
				}

				while (poso2 < frases[posGun].length()) {

					textoC = textoC + frases[posGun].substring(poso, poso2).trim() + "<br>";
					poso = poso2;
					poso2 = poso2 + 95;

					if (frases[posGun].length() > poso2 + 1) {
						poso2 = frases[posGun].indexOf(" ", poso2 + 1);
					}
				}

				// Appends the text after the last cut when more than one character remains.
				if (frases[posGun].length() > poso + 1) {
					textoC = textoC + frases[posGun].substring(poso).trim();
				}

				frases[posGun] = textoC;
			}

			// Obtenemos los últimos 10 caracteres del parrafo anterior y los
			// primeros 10 del siguiente
			for (int i = 0; i < frases.length; i++) {

				// Each chart label gets ... plus the last 10 characters of the previous fragment,
				// then <br> and its own text; the first fragment's prefix is empty. The loop
				// rewrites frases in order, so frases[i - 1] already carries its own prefix, which
				// only shows when that fragment is shorter than 10 characters.
				String principio = "";
				if (i > 0) {
					principio = "..." + ((frases[i - 1].length() > 10) ? frases[i - 1].substring(frases[i - 1].length() - 10) : frases[i - 1]);
				}

				String fin = "";
				
				if (i < frases.length - 1) {
					fin = ((frases[i + 1].length() > 10) ? frases[i + 1].substring(0, 10) : frases[i + 1]) + "...";
				}

				frases[i] = principio + "<br>" + frases[i];

			}

			if (sospechosos.size() != 0) {

				// Obtenemos las posiciones de los parrafos sospechosos
				int orden[] = new int[sospechosos.size()];
				for (int i = 0; i < sospechosos.size(); i++) {
					orden[i] = sospechosos.get(i);
				}

				// Sorting lists the suspicious fragments in document order, whatever order the key
				// set produced them in.
				orden = quickSort(orden, 0, orden.length - 1);

				// Obtenemos los párrafos sospechosos
				out.print("<div><table cellspacing=\"0\" cellpadding=\"5\" border=\"1\" >");

				for (int i = 0; i < orden.length; i++) {

					int[] posiciones = parrafos.get(orden[i]);

					// Row labels are 1-based fragment numbers.
					out.print("<tr><td>" + (orden[i] + 1) + "</td><td>");

					String linea2 = "";
					for (int j = posiciones[0]; j <= posiciones[posiciones.length - 1]; j++) {

						linea2 = texto.get(j);
						// Lines are cut to 50 characters before escaping, so the cut can never
						// split an entity.
						if (linea2.length() > 50) {
							linea2 = linea2.substring(0, 50) + "...";
						}

						linea = cambiaTextoHTML(linea2);

						out.print(linea + "<br/>");

					}
					out.print("</td></tr>");
				}

				out.print("</table></div>");

			} else {
				out.print("<div>El documento no contienen fragmentos sospechosos</div>");
			}

			// The grafo element numbered with posi holds only the JSON from Charts, built from the
			// per-fragment values, labels and the band limits.
			out.println("</texto" + posi + ">");

			out.println("<grafo" + posi + ">");

			out.println(Charts.generaDatosJSONLineXCol(valores, frases, max, min));

			out.println("</grafo" + posi + ">");

		} catch (Exception e) {
			// Errors are logged and swallowed, so a failure part way leaves out holding partial
			// output without the closing tags.
			System.out.println("Error analysis: " + e.getMessage());
		}

	}

	/**
	 * In-place Hoare-style quicksort with the middle element as pivot, sorting vector from primero
	 * to ultimo ascending and returning the same array. For {5, 1, 3} the pivot is 1, and the
	 * first pass swaps to {1, 5, 3}. The right part {5, 3} is then sorted, giving {1, 3, 5}.
	 */
	private static int[] quickSort(int[] vector, int primero, int ultimo) {
		int i = primero, j = ultimo, auxiliar;
		int pivote = vector[(primero + ultimo) / 2];

		do {

			while (vector[i] < pivote)
				i++;
			while (vector[j] > pivote)
				j--;

			if (i <= j) {
				auxiliar = vector[j];
				vector[j] = vector[i];
				vector[i] = auxiliar;
				i++;
				j--;
			}
		} while (i <= j);

		if (primero < j) {
			quickSort(vector, primero, j);
		}
		if (ultimo > i) {
			quickSort(vector, i, ultimo);
		}

		return vector;

	}

	private static String cambiaTextoHTML(String texto) {
		// The ampersand is replaced first so the ampersands of entities added by later steps are
		// not escaped again.
		texto = texto.replaceAll("&", "&amp;");
		texto = texto.replaceAll("<", "&lt;");
		texto = texto.replaceAll(">", "&gt;");
		// The remaining steps turn accented letters, ü, ñ and ¿ into named entities; other
		// non-ASCII characters pass through unchanged.
		texto = texto.replaceAll("á", "&aacute;");
		texto = texto.replaceAll("é", "&eacute;");
		texto = texto.replaceAll("í", "&iacute;");
		texto = texto.replaceAll("ó", "&oacute;");
		texto = texto.replaceAll("ú", "&uacute;");
		texto = texto.replaceAll("à", "&agrave;");
		texto = texto.replaceAll("è", "&egrave;");
		texto = texto.replaceAll("ì", "&igrave;");
		texto = texto.replaceAll("ò", "&ograve;");
		texto = texto.replaceAll("ù", "&ugrave;");
		texto = texto.replaceAll("Á", "&Aacute;");
		texto = texto.replaceAll("É", "&Eacute;");
		texto = texto.replaceAll("Í", "&Iacute;");
		texto = texto.replaceAll("Ó", "&Oacute;");
		texto = texto.replaceAll("Ú", "&Uacute;");
		texto = texto.replaceAll("À", "&Agrave;");
		texto = texto.replaceAll("È", "&Egrave;");
		texto = texto.replaceAll("Ì", "&Igrave;");
		texto = texto.replaceAll("Ò", "&Ograve;");
		texto = texto.replaceAll("Ù", "&Ugrave;");
		texto = texto.replaceAll("ü", "&uuml;");
		texto = texto.replaceAll("Ü", "&Uuml;");
		texto = texto.replaceAll("ñ", "&ntilde;");
		texto = texto.replaceAll("Ñ", "&Ntilde;");
		texto = texto.replaceAll("¿", "&iquest;");

		return texto;
	}

	private static String cambiaTextoJS(String texto) {
		// Folds accented vowels, ü, ï and ñ to plain ASCII letters for the chart labels.
		texto = texto.replaceAll("á", "a");
		texto = texto.replaceAll("é", "e");
		texto = texto.replaceAll("í", "i");
		texto = texto.replaceAll("ó", "o");
		texto = texto.replaceAll("ú", "u");
		texto = texto.replaceAll("à", "a");
		texto = texto.replaceAll("è", "e");
		texto = texto.replaceAll("ì", "i");
		texto = texto.replaceAll("ò", "o");
		texto = texto.replaceAll("ù", "u");
		texto = texto.replaceAll("Á", "A");
		texto = texto.replaceAll("É", "E");
		texto = texto.replaceAll("Í", "I");
		texto = texto.replaceAll("Ó", "O");
		texto = texto.replaceAll("Ú", "U");
		texto = texto.replaceAll("À", "A");
		texto = texto.replaceAll("È", "E");
		texto = texto.replaceAll("Ì", "I");
		texto = texto.replaceAll("Ò", "O");
		texto = texto.replaceAll("Ù", "U");
		texto = texto.replaceAll("ü", "u");
		texto = texto.replaceAll("Ü", "U");
		texto = texto.replaceAll("ï", "i");
		texto = texto.replaceAll("Ï", "i");
		texto = texto.replaceAll("ñ", "n");
		texto = texto.replaceAll("Ñ", "N");
		// Double quotes become single quotes in the chart labels.
		texto = texto.replaceAll("\"", "'");

		return texto;
	}

	/**
	 * Gunning confusion index. Dificultad de lectura.
	 *
	 * FOG=0.4 * (ASL + 100 * PHW), donde
	 *
	 * FOG: grado estimado necesario para entender el texto. ASL: longitud media
	 * de las frases (número de palabras dividido entre el número de frases).
	 * PHW: proporción de palabras polisilábicas (palabras con más de dos
	 * sílabas).
	 *
	 */
	private static double gunning(HashMap<Integer, String> texto, int inicio, int fin, String lingua) {

		// Example: 20 words, 2 sentences and 3 complex words give 0.4 * (10 + 15) = 10. The
		// operands are doubles, so zero words or sentences yield NaN or Infinity instead of
		// throwing.
		double sentence = getSentence(texto, inicio, fin);
		double words = countWords(texto, inicio, fin);
		double complex_words = countComplexWords(texto, inicio, fin, lingua);

		double valor = 0.4 * ((words / sentence) + 100 * complex_words / words);

		return valor;
	}

	/**
	 * Flesch Reading Ease Formula = 206.835 - 1.015(total words/total
	 * sentences)-84.6(total syllables/total words)
	 */
	private static double flesch(HashMap<Integer, String> texto, int inicio, int fin, String lingua) {

		// Example: 20 words, 2 sentences and 30 syllables give 206.835 - 10.15 - 126.9 = 69.785.
		double sentence = getSentence(texto, inicio, fin);
		double words = countWords(texto, inicio, fin);
		double syllables = countSyllables(texto, inicio, fin, lingua);

		double valor = 206.835 - 1.015 * words / sentence - 84.6 * syllables / words;

		return valor;
	}

	/**
	 * Counts sentences as the pieces left after splitting each line on periods, with ? and ! first
	 * turned into periods. split drops trailing empty pieces, so "Hola. Adios." counts 2, a line
	 * with no terminator counts 1, and a line made only of periods counts 0.
	 */
	private static double getSentence(HashMap<Integer, String> texto, int inicio, int fin) {

		try {
			String linea = "";
			double sum = 0;
			for (int i = inicio; i < fin; i++) {

				linea = texto.get(i);
				linea = linea.replaceAll("\\?", "\\.");
				linea = linea.replaceAll("\\!", "\\.");
				String[] words = linea.split("\\.");
				sum += words.length;

			}
			return sum;
		} catch (Exception e) {
			System.out.println("Error getSentence: " + e.getMessage());
		}

		return 0;
	}

	/*
	 * HONORE'S FUNCTION (R) a measure of lexical richness R= 100 *
	 * Log(Nº words) / (1 - (Hapax Legomena /Nº normal words) )
	 */

	private static double get_HonoreFunctionR(HashMap<Integer, String> texto, int inicio, int fin) {

		try {

			String linea = "";
			HashMap<String, Double> dicc = new HashMap<String, Double>();
			double numWords = 0;
			double numTotal = 0;

			// Tokens are lowercased and split on single spaces; limpiaTexto keeps periods, so
			// "casa." and "casa" are different words. numWords is the vocabulary size V, numTotal
			// the token count N, and numV1 below the number of words seen exactly once.
			for (int i = inicio; i < fin; i++) {
				linea = texto.get(i);
				for (String word : linea.split(" ")) {
					word = word.toLowerCase();
					word = word.trim();

					if (!word.equals("")) {

						if (dicc.get(word) == null) {
							dicc.put(word, Double.valueOf(1));
							numWords++;
						} else {
							dicc.put(word, dicc.get(word) + 1);
						}
						numTotal++;
					}
				}

			}

			// Contamos los hapax legomena
			Set set = dicc.keySet();
			Iterator iter = set.iterator();
			double valor;
			double numV1 = 0;

			while (iter.hasNext()) {
				String word = (String) iter.next();
				valor = dicc.get(word);
				if (valor == 1) {
					numV1++;
				}
			}

			// When every word is a hapax the denominator would be 0, so 0 is returned; analysis
			// later maps it to -9999 for the chart.
			if (numV1 == numWords) {
				return 0;
			}

			// Math.log is the natural log. Example: N = 10, V = 6 and V1 = 4 give 1 - 4/6 = 1/3
			// and 100 * ln 10 * 3, about 690.8.
			double functionR = 100 * Math.log(numTotal) / (1 - (numV1 / numWords));

			return functionR;
		} catch (Exception e) {

		}

		// Reached only after an exception, so an error scores the same as an all-hapax fragment.
		return 0;
	}

	/*
	 * YULE FUNCTION K a measure of lexical richness K = 10^4 * (Sum(m^2 *
	 * V(m)) - N) / N^2. Calculando riqueza léxica según índice de Yule:
	 * 1. Se leen todas las palabras y se almacenan en un mapa
	 * 2. Analizar el mapa y contar frecuencias de las palabras de acuerdo a su
	 * ocurrencia
	 */
	private static double get_YuleFunctionK(HashMap<Integer, String> texto, int inicio, int fin) {

		try {

			String linea = "";
			HashMap<String, Double> dicc = new HashMap<String, Double>();
			double numTotal = 0;

			// Same tokenization as get_HonoreFunctionR: lowercase, single-space split, periods
			// kept.
			for (int i = inicio; i < fin; i++) {
				linea = texto.get(i);
				for (String word : linea.split(" ")) {
					word = word.toLowerCase();
					word = word.trim();

					if (!word.equals("")) {

						if (dicc.get(word) == null) {
							dicc.put(word, Double.valueOf(1));
						} else {
							dicc.put(word, dicc.get(word) + 1);
						}
						numTotal++;
					}
				}

			}

			// Calculando frecuencia de ocurrencia de las formas gramaticales
			Set set = dicc.keySet();
			Iterator iter = set.iterator();
			double valor;
			// freq_word maps an occurrence count m to V(m), the number of distinct words seen
			// exactly m times.
			HashMap<Double, Double> freq_word = new HashMap<Double, Double>();

			while (iter.hasNext()) {
				String word = (String) iter.next();
				valor = dicc.get(word);

				if (freq_word.get(valor) == null) {
					freq_word.put(valor, Double.valueOf(1));

				} else {
					freq_word.put(valor, freq_word.get(valor) + 1);
				}
			}

			// Función "u" = (Sum(m^2 * V(m)) - W) / (W^2)
			Set setFreq = freq_word.keySet();
			Iterator iterFreq = setFreq.iterator();
			double u;
			double functionK = 0;
			double freq;

			while (iterFreq.hasNext()) {

				u = (Double) iterFreq.next();
				freq = freq_word.get(u);

				// Accumulates the sum of m^2 * V(m); each token adds m to N, so the sum is at
				// least N and K is never negative.
				functionK += (Math.pow(u, 2) * freq);

			}

			// Example: tokens a a b give N = 3, V(1) = 1 and V(2) = 1, so the sum is 1 + 4 = 5 and
			// K = 10000 * 2 / 9, about 2222.2.
			functionK = (Math.pow(10, 4) * (functionK - numTotal)) / (Math.pow(numTotal, 2));

			return functionK;
		} catch (Exception e) {

		}

		return 0;
	}

	/**
	 * Treats each stored line as one sentence and averages its space-separated tokens over the
	 * fragment's lines; lines of 4 and 6 tokens give 5. Codes 0 to 2 skip cleaning, so double
	 * spaces add empty tokens to the count.
	 */
	private static double get_avg_sentence_len(HashMap<Integer, String> texto, int inicio, int fin) {
		String linea;
		double sum;
		double avg;
		double count;

		try {
			linea = "";
			sum = 0;
			count = 0;
			for (int i = inicio; i < fin; i++) {

				linea = texto.get(i);
				String[] words = linea.split(" ");
				sum += words.length;
				count++;

			}
		} catch (Exception e) {
			return 0;
		}

		avg = sum / count;
		return avg;

	}

	/**
	 * Averages token length in characters, punctuation included since code 2 skips cleaning:
	 * "Hola, mundo" gives two tokens of 5 characters, average 5. Empty tokens from double spaces
	 * count with length 0.
	 */
	private static double get_avg_word_len(HashMap<Integer, String> texto, int inicio, int fin) {

		String linea;
		double sum;
		double avg;
		double count;

		try {
			linea = "";
			sum = 0;
			count = 0;
			for (int i = inicio; i < fin; i++) {

				linea = texto.get(i);
				String[] words = linea.split(" ");

				for (int j = 0; j < words.length; j++) {
					sum += words[j].length();
					count++;
				}
			}
		} catch (Exception e) {
			return 0;
		}

		avg = sum / count;
		return avg;

	}

	/**
	 * Sums Syllable.getSyllable over each space-separated token; an exception returns 0 rather
	 * than the partial sum.
	 */
	private static double countSyllables(HashMap<Integer, String> texto, int inicio, int fin, String lingua) {
		try {
			String linea = "";
			double sum = 0;
			for (int i = inicio; i < fin; i++) {

				linea = texto.get(i);
				String[] words = linea.split(" ");

				for (int j = 0; j < words.length; j++) {

					sum += Syllable.getSyllable(words[j], lingua);
				}

			}
			return sum;
		} catch (Exception e) {

		}

		return 0;
	}

	/**
	 * Counts tokens with three or more syllables, the complex words of the Gunning index; unlike
	 * countSyllables, an exception returns the count reached so far.
	 */
	private static int countComplexWords(HashMap<Integer, String> texto, int inicio, int fin, String lingua) {
		int total = 0;
		try {
			String linea = "";

			for (int j = inicio; j < fin; j++) {

				linea = texto.get(j);
				String[] words = linea.split(" ");

				for (int i = 0; i < words.length; i++) {
					if (Syllable.getSyllable(words[i], lingua) >= 3) {
						total++;
					}
				}

			}

			return total;

		} catch (Exception e) {

		}
		return total;
	}

	private static int countWords(HashMap<Integer, String> texto, int inicio, int fin) {
		int total = 0;
		try {
			String linea = "";
			for (int j = inicio; j < fin; j++) {

				linea = texto.get(j);

				// Lines stored by analysis are never empty, but the check keeps an empty string
				// from counting as one token.
				if (!linea.equals("")) {

					String[] words = linea.split(" ");
					total += words.length;

				}

			}

			return total;

		} catch (Exception e) {

		}
		return total;
	}

	/**
	 * Turns punctuation other than periods into spaces, shrinks runs of spaces in passes from
	 * seven down to two, and trims the ends. Periods survive so getSentence can still find
	 * sentence ends in cleaned lines.
	 */
	private static String limpiaTexto(String texto) {

		texto = texto.replaceAll(",", " ");
		texto = texto.replaceAll("¿", " ");
		texto = texto.replaceAll("\\(", " ");
		texto = texto.replaceAll("-", " ");
		texto = texto.replaceAll("\\)", " ");
		texto = texto.replaceAll("\\?", " ");
		texto = texto.replaceAll("¡", " ");
		texto = texto.replaceAll("!", " ");
		texto = texto.replaceAll(";", " ");
		texto = texto.replaceAll("\"", " ");
		texto = texto.replaceAll("'", " ");
		texto = texto.replaceAll("\t", " ");
		texto = texto.replaceAll("       ", " ");
		texto = texto.replaceAll("      ", " ");
		texto = texto.replaceAll("     ", " ");
		texto = texto.replaceAll("    ", " ");
		texto = texto.replaceAll("   ", " ");
		texto = texto.replaceAll("  ", " ");
		texto = texto.trim();

		return texto;
	}
}
