/*
 * Builds inverted indexes that map each token from the Spanish preprocessing's chunk map to
 * per-document weights, storing each document's Euclidean magnitude beside them, and scores
 * documents by cosine similarity. loadIndex with calcSimilarities compares the documents of one
 * collection pairwise into a matrix. The loadIndexPD family with calcSimilaritiesPD compares
 * suspicious against source documents into a sparse nested map. The driver methods index the
 * sources once, then index and score each suspicious file alone before handing it to
 * prepareCompactOutput. mergeObjects combines nested maps serialized in separate part files.
 */
package es.telvelor.plagiarism.comparison.document;

import es.telvelor.common.io.FileIO;
import es.telvelor.common.report.Reporter;
import es.telvelor.text.grams.Ngrams;
import es.telvelor.text.grams.WordNgrams;
import es.telvelor.text.indexing.InvIndexContainer;
import es.telvelor.text.preprocessing.Preprocessing;
import es.telvelor.text.preprocessing.PreprocessingSpanish;
import es.telvelor.text.sentence.SentenceEn;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Document-level cosine similarity over the chunks produced by the
 * Spanish preprocessing.
 */
public class EurovocCharNGram extends DetProcessDoc {
	/**
	 * Gives every file in input_files the id of its position in the list, so cosine rows and
	 * columns line up with that list.
	 */
	@Override
	public void loadIndex() throws IOException {
		Preprocessing preprocess = new PreprocessingSpanish();
		
		int i = 0;
		Ngrams ng = new WordNgrams();
		ng.setN(String.valueOf(n));
		
		text_ii = new InvIndexContainer();
		
		for(String in_file : input_files) {
			Reporter.reportIfModule("Loading file "+i, i, 20);
			
			double this_magnitude = 0;
			
			preprocess.loadText(FileIO.fileToString(new File(in_file)));
			Map<String, Double> ng1 = preprocess.getChunks(preprocess.text);
			
			for(String  tok: ng1.keySet()) {
				// An empty chunk key is never indexed and adds nothing to the magnitude.
				if(tok.equals("")) continue;

				// The magnitude is the square root of the summed squared weights: weights 3 and 4
				// give sqrt(9 + 16) = 5.
				this_magnitude += Math.pow(ng1.get(tok), 2);

				if(!text_ii.tBox.containsKey(tok))
					text_ii.tBox.put(tok, new HashMap<Integer, Double>());

				// tBox maps token to (document id to weight); each chunk key occurs once per
				// document, so a weight is never overwritten.
				text_ii.tBox.get(tok).put(i, ng1.get(tok));
			}

			// Magnitudes and file names share the id i, which calcSimilarities uses to normalise
			// row i and column i.
			text_magnitudes.put(i, Math.sqrt(this_magnitude));
			files_index.put(i++, in_file);
		}
	}
	
	
	/**
	 * Builds the suspicious and source indexes in one call, each with ids counting from zero.
	 */
	@Override
	public void loadIndexPD() throws IOException {
		
		Preprocessing preprocessSusp = new PreprocessingSpanish();
		Preprocessing preprocessSrc = new PreprocessingSpanish();
		
		int i = 0;
		Ngrams ng = new WordNgrams();
		ng.setN(String.valueOf(n));
		
		//SUSPICIOUS!!
		text_ii_susp = new InvIndexContainer();
		
		for(String in_file : suspFiles) {
			Reporter.reportIfModule("Loading file "+i, i, 20);
			
			double this_magnitude = 0;
			
			preprocessSusp.loadText(FileIO.fileToString(new File(in_file)));
			Map<String, Double> ng1 = preprocessSusp.getChunks(preprocessSusp.text);
			
			for(String  tok: ng1.keySet()) {
				if(tok.equals("")) continue;

				this_magnitude += Math.pow(ng1.get(tok), 2);

				if(!text_ii_susp.tBox.containsKey(tok))
					text_ii_susp.tBox.put(tok, new HashMap<Integer, Double>());

				text_ii_susp.tBox.get(tok).put(i, ng1.get(tok));
			}

			text_magnitudes_susp.put(i, Math.sqrt(this_magnitude));
			files_index_susp.put(i++, in_file);
		}
		
		//SOURCE!!
		text_ii_src = new InvIndexContainer();
		// Source ids restart at zero, so a suspicious id and a source id may be equal yet name
		// different files.
		i = 0;
		for(String in_file : srcFiles) {
			Reporter.reportIfModule("Loading file "+i, i, 20);
			
			double this_magnitude = 0;
			
			preprocessSrc.loadText(FileIO.fileToString(new File(in_file)));
			Map<String, Double> ng1 = preprocessSusp.getChunks(preprocessSrc.text);
			
			for(String  tok: ng1.keySet()) {
				if(tok.equals("")) continue;

				this_magnitude += Math.pow(ng1.get(tok), 2);

				if(!text_ii_src.tBox.containsKey(tok))
					text_ii_src.tBox.put(tok, new HashMap<Integer, Double>());

				text_ii_src.tBox.get(tok).put(i, ng1.get(tok));
				
			}

			text_magnitudes_src.put(i, Math.sqrt(this_magnitude));
			files_index_src.put(i++, in_file);
		}
		
		
	}
	
	/**
	 * Rebuilds the suspicious index and file-name map from scratch; the driver loops pass a
	 * one-file list, so that file always gets id 0.
	 */
	@Override
	public void loadIndexPDsusp() throws IOException {
		
		int i = 0;
		
		files_index_susp = new HashMap<Integer, String>();
		
		Preprocessing preprocessSusp = new PreprocessingSpanish();
		
		Ngrams ng = new WordNgrams();
		ng.setN(String.valueOf(n));
		
		//SUSPICIOUS!!
		text_ii_susp = new InvIndexContainer();
		for(String in_file : suspFiles) {
			Reporter.reportIfModule("Loading file "+i, i, 20);
			
			double this_magnitude = 0;
			
			preprocessSusp.loadText(FileIO.fileToString(new File(in_file)));
			Map<String, Double> ng1 = preprocessSusp.getChunks(preprocessSusp.text);
			
			for(String  tok: ng1.keySet()) {
				if(tok.equals("")) continue;

				this_magnitude += Math.pow(ng1.get(tok), 2);

				if(!text_ii_susp.tBox.containsKey(tok))
					text_ii_susp.tBox.put(tok, new HashMap<Integer, Double>());

				text_ii_susp.tBox.get(tok).put(i, ng1.get(tok));
			}

			
			// text_magnitudes_susp is not cleared here, but entry i is overwritten, so with one
			// file per call entry 0 always holds the current file.
			text_magnitudes_susp.put(i, Math.sqrt(this_magnitude));
			files_index_susp.put(i++, in_file);
			
			
		}
	}
	
	/**
	 * Numbers sources from lastIndex rather than zero: with lastIndex 100 and three files the ids
	 * are 100, 101 and 102.
	 */
	@Override
	public void loadIndexPDsrc(int lastIndex) throws IOException {
		int i = 0;
		
		Preprocessing preprocessSrc = new PreprocessingSpanish();
		
		Ngrams ng = new WordNgrams();
		ng.setN(String.valueOf(n));
				
		//SOURCE!!
		text_ii_src = new InvIndexContainer();
		i = 0;
		for(String in_file : srcFiles) {
			Reporter.reportIfModule("Loading file "+i, i, 20);
			
			double this_magnitude = 0;
			
			preprocessSrc.loadText(FileIO.fileToString(new File(in_file)));
			Map<String, Double> ng1 = preprocessSrc.getChunks(preprocessSrc.text);
			
			for(String  tok: ng1.keySet()) {
				if(tok.equals("")) continue;

				this_magnitude += Math.pow(ng1.get(tok), 2);

				if(!text_ii_src.tBox.containsKey(tok))
					text_ii_src.tBox.put(tok, new HashMap<Integer, Double>());

				// The key is lastIndex, not the loop counter i, which only counts files.
				text_ii_src.tBox.get(tok).put(lastIndex, ng1.get(tok));
				
			}

			text_magnitudes_src.put(lastIndex, Math.sqrt(this_magnitude));
			i++;
			lastIndex = lastIndex + 1;
		}
	}
	
	/**
	 * Same indexing as the overload above, but with ids from zero and each file name recorded in
	 * files_index_src.
	 */
	@Override
	public void loadIndexPDsrc() throws IOException {
		int i = 0;
		
		Preprocessing preprocessSrc = new PreprocessingSpanish();
		
		Ngrams ng = new WordNgrams();
		ng.setN(String.valueOf(n));
				
		//SOURCE!!
		text_ii_src = new InvIndexContainer();
		i = 0;
		for(String in_file : srcFiles) {
			Reporter.reportIfModule("Loading file "+i, i, 20);
			
			double this_magnitude = 0;
			
			preprocessSrc.loadText(FileIO.fileToString(new File(in_file)));
			Map<String, Double> ng1 = preprocessSrc.getChunks(preprocessSrc.text);
			
			for(String  tok: ng1.keySet()) {
				if(tok.equals("")) continue;

				this_magnitude += Math.pow(ng1.get(tok), 2);

				if(!text_ii_src.tBox.containsKey(tok))
					text_ii_src.tBox.put(tok, new HashMap<Integer, Double>());

				text_ii_src.tBox.get(tok).put(i, ng1.get(tok));
				
			}

			text_magnitudes_src.put(i, Math.sqrt(this_magnitude));
			files_index_src.put(i++, in_file);
		}
	}
	
	/**
	 * Accumulates dot products token by token through the inverted index, then divides each by
	 * both magnitudes to give cosines.
	 */
	@Override
	public void calcSimilarities() {
		// The matrix is sized by input_files, so loadIndex must have run on the same list for
		// every id to fit.
		cosines = new double[input_files.size()][input_files.size()];
		
		map = new HashMap<Integer, HashMap<Integer,Double>>();

		Reporter.report("Calculating similarities");
		
		for(String  type: text_ii.tBox.keySet()){ 
			// a token found in a single document contributes to no pair
			if(text_ii.tBox.get(type).size() == 1) continue;
			
			Set<Integer> entries_i = text_ii.tBox.get(type).keySet();
			// A copy is needed because removing from the key-set view would remove documents from
			// the index itself.
			Set<Integer> entries_j = new HashSet<Integer>();
			entries_j.addAll(text_ii.tBox.get(type).keySet());

			for(int i: entries_i) {
				// Removing i before the inner loop counts each unordered pair once: a token in
				// documents {0, 2, 5} visited in that order adds to [0][2], [0][5] and [2][5], so
				// only one of [i][j] and [j][i] is filled.
				entries_j.remove(i);
				for(int j: entries_j) {
					if(i == j) continue;
					cosines[i][j] += text_ii.tBox.get(type).get(i) * text_ii.tBox.get(type).get(j);
				}
			}
		}
		
		//cosines is a sparse matrix, most of its cells stay zero
		for(int i = 0; i < cosines.length; i++)
			for(int j = 0; j < cosines[i].length; j++) {
				// A non-zero dot product means both documents share a non-empty chunk with
				// non-zero weight, so neither magnitude is zero.
				if(cosines[i][j] != 0)
					cosines[i][j] /= text_magnitudes.get(i) * text_magnitudes.get(j);
		}
		
	}
	
	
	/**
	 * Sums, for each suspicious id i and source id j, the products of their weights over shared
	 * tokens into map, then normalises each sum.
	 */
	@Override
	public void calcSimilaritiesPD() {
		
		map = new HashMap<Integer, HashMap<Integer,Double>>();
		
		Reporter.report("Calculating similarities");
		
		for(String type: text_ii_susp.tBox.keySet()) {
			
			Set<Integer> entries_i = text_ii_susp.tBox.get(type).keySet();
			
			Set<Integer> entries_j = new HashSet<Integer>();
			// A token absent from the sources leaves entries_j empty, so it adds no entry; a
			// suspicious id appears in map only if it shares a token with some source.
			if(text_ii_src.tBox.get(type) != null) 
				entries_j = text_ii_src.tBox.get(type).keySet();
			
			for(int i: entries_i) {
				
				HashMap<Integer,Double> inner = new HashMap<Integer, Double>();
				
				for(int j: entries_j) {
					// An existing row is fetched so the product is added to the running sum for j
					// rather than replacing it.
					if(map.containsKey(i)) {
						inner = map.get(i);
						
						double value;
						
						if(inner.containsKey(j))
							value = inner.get(j) + (text_ii_susp.tBox.get(type).get(i) * text_ii_src.tBox.get(type).get(j));
						else
							value = text_ii_susp.tBox.get(type).get(i) * text_ii_src.tBox.get(type).get(j);
						inner.put(j, value);
						map.put(i, inner);
					}
					else {
						double value = text_ii_susp.tBox.get(type).get(i) * text_ii_src.tBox.get(type).get(j); 
						inner.put(j, value);
						map.put(i, inner);
					}
					
				}
			}
		}
		
		// normalise the dot products into cosines
		for(int i : map.keySet()) {
			for(int j : map.get(i).keySet()) {
				// A zero sum is left as it is, and the division runs only when the sum is
				// non-zero.
				if(map.get(i).get(j) != 0) {
					double value = (map.get(i).get(j)) / (text_magnitudes_susp.get(i)*text_magnitudes_src.get(j));
					map.get(i).put(j, value);
				}
			}
		}

	}
	
	/**
	 * Passes the argument unchanged to SentenceEn and returns its sentence array.
	 */
	public static String[] segmentSent(String file) throws IOException {
		SentenceEn sen_en = new SentenceEn();
		String[] sentence = sen_en.getSentences(file);
		return sentence;
	}
	
	/**
	 * Writes each window of n consecutive sentences to its own text file and returns the written
	 * paths in order.
	 */
	public static List<String> createStepParagraphs(String path, String filename, int n, int step, String sents[], String orgFile) throws IOException {
		String para = "";
		
		int offset = 0, prevOffset = 0;
		
		List<String> l = new ArrayList<String>();
		
		// Windows start every step sentences, and each window holds n sentences, so the last
		// window starts at sents.length - n at the latest. With 10 sentences, n = 3 and step = 2,
		// windows start at 0, 2, 4 and 6. When there are fewer than n sentences, no file is written
		// and the list is empty.
		for(int i = 0; i <= (sents.length - n); i += step)
		{
			para = "";
			
			// count starts at -1 and is compared before incrementing, so the loop appends sents[i]
			// through sents[i + n - 1], each followed by a space; for n = 3 that is three
			// sentences.
			int count = -1;
			
			// joins the n sentences starting at i
			while((count++)<(n-1))
			{
				para += sents[i + count];
				para += " ";
			}
			
			// The window's offset is where its first sentence occurs in orgFile, searched from
			// prevOffset; a sentence not found gives -1.
			offset = orgFile.indexOf(sents[i], prevOffset);
			// The file name carries the offset and the window length, trailing spaces included,
			// and the returned list gets exactly that path.
			FileOutputStream fos1 = new FileOutputStream(path + filename + "_" + offset + "_" + para.length()+".txt");
			PrintStream p1 = new PrintStream(fos1);
			l.add(path + filename + "_" + offset + "_" + para.length()+".txt");
			p1.print(para);
			p1.close();
			fos1.close();
			// The next search starts 500 characters before this match; String.indexOf treats a
			// negative start as zero.
			prevOffset = offset - 500;
		}
		
		return l;
	}
	
	/**
	 * Rebuilds map from the serialized part files; with objectCount 0 it stays empty.
	 */
	@Override
	public void mergeObjects(String path, int objectCount) throws IOException, ClassNotFoundException {
		this.map = new HashMap<Integer, HashMap<Integer,Double>>();
		
		for(int i = 0; i < objectCount; i++) {
			Map<Integer, HashMap<Integer, Double>> tempMap = new HashMap<Integer, HashMap<Integer, Double>>();
			
			// Parts are read as part0 up to part(objectCount - 1) inside path.
			FileInputStream fis = new FileInputStream(path+"/part"+i);
			
			ObjectInputStream in = new ObjectInputStream(fis);
			tempMap = (Map<Integer, HashMap<Integer, Double>>) in.readObject();
			in.close();
			fis.close();
			
			for(int outer: tempMap.keySet()) {
				if(!this.map.containsKey(outer)) {
					// An unseen outer key takes the row object from the part as it is; for a key
					// already present, inner entries from earlier parts win.
					this.map.put(outer, tempMap.get(outer));
					continue;
				}
				
				HashMap<Integer, Double> temp = new HashMap<Integer, Double>();
				
				temp = this.map.get(outer);
				
				// entries already present are kept
				for(int inner: tempMap.get(outer).keySet()) {
					if(!temp.containsKey(inner))
						temp.put(inner, tempMap.get(outer).get(inner));
					
				}
				
				this.map.put(outer, temp);
			}
		}
		
		
	}
	
	/**
	 * Works on a fresh EurovocCharNGram with n = 3 rather than on this instance, and writes its
	 * results under outputPath.
	 */
	@Override
	public void prepareCharNGramNEModule(String _suspDir, String _sourceDir, String outputPath) throws IOException {
		
		List<String> suList1 = new ArrayList<String>();
		
		List<String> soList = new ArrayList<String>();

		File suspDir = new File(_suspDir);
		File sourceDir = new File(_sourceDir);

		File suspFiles[], sourceFiles[];

		suspFiles = suspDir.listFiles();

		//Getting all suspicious files
		for(File f : suspFiles) {
			// Paths are built by plain concatenation, so both directory arguments must end with a
			// separator; listFiles returns null for a missing directory, and the loop then throws
			// NullPointerException.
			suList1.add(_suspDir+f.getName());
		}

		suspFiles = new File[1];

		sourceFiles = sourceDir.listFiles();

		//Getting all source files
		for(File f : sourceFiles) {
			soList.add(_sourceDir+f.getName());
		}
		
		sourceFiles = new File[1];
		
		DetProcessDoc process = new EurovocCharNGram();
		process.setN(3);
		
		System.out.println("Size: "+suList1.size()+"\t"+soList.size());
		
		process.srcFiles = soList;
		// The source index is built once and shared by every suspicious file scored below.
		process.loadIndexPDsrc();
		
		List<String> tempSuList = new ArrayList<String>();
		int suspId = 0;
		// Each pass hands a one-file list to loadIndexPDsusp, so calcSimilaritiesPD yields a map
		// with row 0 only, and suspId carries that file's place in the full list into
		// prepareCompactOutput.
		for(String s : suList1) {
			tempSuList.add(s);
			System.out.println(suspId);
			// mySuspIndex records the bare file name, the text after the last "/", for each
			// suspId.
			process.mySuspIndex.put(suspId,s.substring(s.lastIndexOf("/")+1));
			process.suspFiles = tempSuList;

			System.out.println("TempSize:"+tempSuList.size());
			tempSuList = new ArrayList<String>();
			//Process the suspicious files fed above into this process function
			process.loadIndexPDsusp();
			process.calcSimilaritiesPD();
			process.prepareCompactOutput(suspId);
			suspId++;
		}
		
		
		Reporter.report("PROCESS DONE and Objects Stored!");

		// Serializes localMap, the source id-to-path map and the suspicious id-to-name map, each
		// to its own file under outputPath.
		FileOutputStream fos = new FileOutputStream(outputPath+"neScore1.obj");
		ObjectOutputStream oos = new ObjectOutputStream(fos);
		oos.writeObject(process.localMap);
		oos.close();
		fos.close();
		
		fos = new FileOutputStream(outputPath+"srcIndex1.obj");
		oos = new ObjectOutputStream(fos);
		oos.writeObject(process.files_index_src);
		oos.close();
		fos.close();
		
		fos = new FileOutputStream(outputPath+"suspIndex1.obj");
		oos = new ObjectOutputStream(fos);
		oos.writeObject(process.mySuspIndex);
		oos.close();
		fos.close();
		
		
	}

	/**
	 * Runs the same pipeline over two fixed directories and writes the three result files to the
	 * working directory.
	 */
	public static void main(String args[]) throws IOException, ClassNotFoundException {

		List<String> suList1 = new ArrayList<String>();
		
		List<String> soList = new ArrayList<String>();

		String _suspDir = "/home/jdoe/workspace/data/pan-cl/en-es/en-ne";
		String _sourceDir = "/home/jdoe/workspace/data/pan-cl/en-es/es-ne";
		File suspDir = new File(_suspDir);
		File sourceDir = new File(_sourceDir);

		File suspFiles[], sourceFiles[];

		suspFiles = suspDir.listFiles();

		for(File f : suspFiles) {
			suList1.add("/home/jdoe/workspace/data/pan-cl/en-es/en-ne/"+f.getName());
		}

		suspFiles = new File[1];

		sourceFiles = sourceDir.listFiles();

		for(File f : sourceFiles) {
			soList.add("/home/jdoe/workspace/data/pan-cl/en-es/es-ne/"+f.getName());
		}
		
		sourceFiles = new File[1];
		
		DetProcessDoc process = new EurovocCharNGram();
		process.setN(3);
		
		System.out.println("Size: "+suList1.size()+"\t"+soList.size());
		
		process.srcFiles = soList;
		process.loadIndexPDsrc();
		
		List<String> tempSuList = new ArrayList<String>();
		int suspId = 0;
		for(String s : suList1) {
			tempSuList.add(s);
			System.out.println(suspId);
			process.mySuspIndex.put(suspId,s.substring(s.lastIndexOf("/")+1));
			process.suspFiles = tempSuList;
			System.out.println("TempSize:"+tempSuList.size());
			tempSuList = new ArrayList<String>();
			//Process the suspicious files fed above into this process function
			process.loadIndexPDsusp();
			process.calcSimilaritiesPD();
			process.prepareCompactOutput(suspId);
			suspId++;
		}
		
		
		Reporter.report("PROCESS DONE");

		// Output names here have no directory prefix, so they land in the working directory.
		FileOutputStream fos = new FileOutputStream("neScore1.obj");
		ObjectOutputStream oos = new ObjectOutputStream(fos);
		oos.writeObject(process.localMap);
		oos.close();
		fos.close();
		
		fos = new FileOutputStream("srcIndex1.obj");
		oos = new ObjectOutputStream(fos);
		oos.writeObject(process.files_index_src);
		oos.close();
		fos.close();
		
		fos = new FileOutputStream("suspIndex1.obj");
		oos = new ObjectOutputStream(fos);
		oos.writeObject(process.mySuspIndex);
		oos.close();
		fos.close();

	}

}
