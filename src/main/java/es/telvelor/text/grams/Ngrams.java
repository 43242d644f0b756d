package es.telvelor.text.grams;

import es.telvelor.common.io.FileIO;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

// FIXME NOT THREAD SAFE
public abstract class Ngrams {

	/**
	 * Maps each n-gram string to an integer code. Subclasses decide how the text is cut into
	 * n-grams.
	 */
	protected String corpus_path;
	protected File dictFile;
	protected int n;
	
	@SuppressWarnings("unchecked")
	private static Map<String,Integer> nGramsDict;

	// FILE IO
	/**
	 * Asigna parametros para la ejecucion
	 * @param arguments vector con los parametros del programa
	 */
	public void setParameters (String [] arguments)
	{
		// A missing argument or a non-numeric n (NumberFormatException is an
		// IllegalArgumentException) ends the process with exit code 1.
		try {
			setCorpusPath (arguments[0]);
			setDictFile (arguments[1]);
			setN (arguments[2]);
			
		} catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
			System.out.println("We expect three parameters: <corpus_path>, <dictionary_file> <ngram_level>");
			System.exit(1);
		}
	}
	
	/**
	 * Asigna el path del corpus que se va a estudiar
	 * @param corpus_path 
	 */
	public void setCorpusPath (String corpus_path)
	{		
		this.corpus_path = corpus_path;
	}
	
	/**
	 * Establece la ruta del fichero que contendra el diccionarios de n-gramas
	 * @param f la ruta sobre el fichero (puede o no existir aun)
	 */
	public void setDictFile (String f)
	{
		dictFile = new File(f);
	}
	
	/**
	 * Establece el orden de los n-gramas 
	 * @param sN String con el numero del mismo (si no se puede parsear, saltara una excepcion)
	 */
	public void setN (String sN)
	{
		n = Integer.parseInt(sN);
	}

	/**
	 * Carga el diccionario de n-gramas (los n-gramas codificados en numeros enteros)
	 */
	public void chargeDictionary () throws IOException,ClassNotFoundException
	{
		// Must run before getNgramCode(), which reads the dictionary. A missing file starts an
		// empty dictionary.
		if (dictFile.exists())
			nGramsDict = (HashMap<String, Integer>) FileIO.readObject(dictFile);
		else
			nGramsDict = new HashMap<String,Integer>();
	}
	
		
	// NGRAM CODING
	/**
	 * Genera un array de String o n-gramas generados a partir del String de entrada
	 * @return n-gramas como Strings del String de entrada
	 */
	public abstract String[] getNgramStrings (String t);
	/**
	 * Genera un Map con pares formados por los n-gramas generados a partir del String de entrada y la frecuencia de los mismos 
	 * @return pares <n-grama, frecuencia> del String de entrada
	 */
	public Map<String, Double> getNgramStringsFreq (String t)
	{
		// Counts are absolute, not relative: "abab" with n = 2 gives {ab=2.0, ba=1.0}. Input
		// shorter than n gives an empty map.
		Map<String, Double> map = new HashMap<String, Double>();
		String[] sNgr = getNgramStrings(t);
		if (sNgr == null)
			return map;
		for (String cNgram: sNgr)
		{
			if (!map.containsKey(cNgram))
				map.put(cNgram, 0.);
			
			map.put(cNgram, map.get(cNgram) + 1.);
		}
			
		return map;
	}
	
	/**
	 * Genera un array de String o n-gramas generados a partir del array de String de entrada
	 * @return n-gramas como Strings del String de entrada
	 */
	public abstract String[] getNgramStrings (String[] t);
	/**
	 * Genera un Map con pares formados por los n-gramas generados a partir del array de String de entrada y la frecuencia de los mismos 
	 * @return pares <n-grama, frecuencia> del String de entrada
	 */
	public Map<String, Double> getNgramStringsFreq (String[] t)
	{
		Map<String, Double> map = new HashMap<String, Double>();
		String[] sNgr = getNgramStrings(t);
		if (sNgr == null)
			return map;
		for (String cNgram: sNgr)
		{
			if (!map.containsKey(cNgram))
				map.put(cNgram, 0.);
			
			map.put(cNgram, map.get(cNgram) + 1.);
		}
			
		return map;
	}
	
	
	/**
	 * Genera un array de enteros o n-gramas codificados como enteros, a partir del String de entrada
	 * @return n-gramas como enteros del String de entrada
	 */
	public int[] getNgramInts (String t)
	{
		String[] sNgr = getNgramStrings(t);
		if (sNgr == null)
			return null;
		
		int[] iNgr = new int [sNgr.length];
		for (int i=0; i<sNgr.length; i++)
		{
			iNgr[i] = getNgramCode(sNgr[i]);
		}
		
		return iNgr;
	}

	
	/**
	 * Devuelve el codigo asignado a un n-grama.
	 * Si el n-grama nunca ha sido visto, lo incorpora al diccionario y devuelve su codigo
	 * @param g String del n-grama
	 * @return Codigo asociado a dicho n-grama
	 */
	public int getNgramCode (String g)
	{
		// New n-grams get the current size as their code, so codes are 0, 1, 2, ... in first-seen
		// order, with no gaps while nothing is removed.
		if (!nGramsDict.containsKey(g))
			nGramsDict.put(g, nGramsDict.size());
		return nGramsDict.get(g);
	}
	
	
	/**
	 * Guarda en un fichero el diccionario de n-gramas<->entero mantenido en memoria
	 * @throws IOException si no es posible guardar el fichero
	 */
	public void saveDictionary () throws IOException
	{
		// Writes the shared dictionary to this instance's dictFile.
		FileIO.writeObject(nGramsDict, dictFile);
	}
	
}
