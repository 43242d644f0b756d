package es.telvelor.plagiarism.comparison.document;

import es.telvelor.common.io.FileIO;
import es.telvelor.common.report.Reporter;
import es.telvelor.text.grams.Ngrams;
import es.telvelor.text.grams.WordNgrams;
import es.telvelor.text.indexing.InvIndexContainer;
import es.telvelor.text.preprocessing.Preprocessing;
import es.telvelor.text.preprocessing.PreprocessingSpanish;
import es.telvelor.text.sentence.SentenceEn;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unused")
public class MyChar extends DetProcessDoc{

	/**
	 * Load an index consisting only of non-white words, whose position in the text
	 * file is not registered
	 * @throws IOException 
	 */
	@Override
	public void loadIndex() throws IOException {
		int i = 0;
		Preprocessing preprocess = new PreprocessingSpanish();
		Ngrams ng = new WordNgrams();
		ng.setN(String.valueOf(this.n));
		text_ii = new InvIndexContainer();

		for (String in_file : this.input_files) {
			Reporter.reportIfModule("Loading file " + i, i, 20);
			double this_magnitude = 0;
			preprocess.loadText(FileIO.fileToString(new File(in_file)));
			Map<String, Double> ng1 = preprocess.getChunks(preprocess.text);

			// iterate through report words
			for (String tok : ng1.keySet()) {				
				// Empty tokens are skipped, so they affect neither the index nor the magnitude.
				if(tok.equals("")) continue;
				// The magnitude is the Euclidean norm of the document's term weights. Example:
				// weights 3 and 4 give sqrt(9 + 16) = 5.
				this_magnitude += Math.pow(ng1.get(tok), 2);
				if (!text_ii.tBox.containsKey(tok)) {
					//create a new file entry box associated with this token
					text_ii.tBox.put(tok, new HashMap<Integer, Double>());
				}
				//add file-tf entry to token's file entry box
				text_ii.tBox.get(tok).put(i, ng1.get(tok));
			}
			//set file magnitude
			text_magnitudes.put(i, Math.sqrt(this_magnitude));
			// The same counter i is the document id in the index, the magnitude map and
			// files_index, so all three stay aligned.
			files_index.put(i++, in_file);

		}
		
	}
	
	
	/**
	 * Load an index consisting only of non-white words, whose position in the text
	 * file is not registered
	 * @throws IOException 
	 */
	@Override
	public void loadIndexPD() throws IOException {
		int i = 0;
		Preprocessing preprocessSusp = new PreprocessingSpanish();
		Preprocessing preprocessSrc = new PreprocessingSpanish();
		Ngrams ng = new WordNgrams();
		ng.setN(String.valueOf(this.n));
		text_ii_susp = new InvIndexContainer();

		for (String in_file : this.suspFiles) {
			Reporter.reportIfModule("Loading file " + i, i, 20);
			double this_magnitude = 0;
			preprocessSusp.loadText(FileIO.fileToString(new File(in_file)));
			Map<String, Double> ng1 = preprocessSusp.getChunks(preprocessSusp.text);

			// iterate through report words
			for (String tok : ng1.keySet()) {				
				if(tok.equals("")) continue;
				this_magnitude += Math.pow(ng1.get(tok), 2);
				if (!text_ii_susp.tBox.containsKey(tok)) {
					//create a new file entry box associated with this token
					text_ii_susp.tBox.put(tok, new HashMap<Integer, Double>());
				}
				//add file-tf entry to token's file entry box
				text_ii_susp.tBox.get(tok).put(i, ng1.get(tok));
			}
			//set file magnitude
			text_magnitudes_susp.put(i, Math.sqrt(this_magnitude));
			files_index_susp.put(i++, in_file);

		}
		
		text_ii_src = new InvIndexContainer();
		// Source ids restart at 0, independent of the suspicious ids.
		i = 0;
		for (String in_file : this.srcFiles) {
			Reporter.reportIfModule("Loading file " + i, i, 20);
			double this_magnitude = 0;
			preprocessSrc.loadText(FileIO.fileToString(new File(in_file)));
			Map<String, Double> ng1 = preprocessSusp.getChunks(preprocessSrc.text);

			// iterate through report words
			for (String tok : ng1.keySet()) {				
				if(tok.equals("")) continue;
				this_magnitude += Math.pow(ng1.get(tok), 2);
				if (!text_ii_src.tBox.containsKey(tok)) {
					//create a new file entry box associated with this token
					text_ii_src.tBox.put(tok, new HashMap<Integer, Double>());
				}
				//add file-tf entry to token's file entry box
				text_ii_src.tBox.get(tok).put(i, ng1.get(tok));
			}
			//set file magnitude
			text_magnitudes_src.put(i, Math.sqrt(this_magnitude));
			files_index_src.put(i++, in_file);

		}
				
	}
	
	@Override
	public void loadIndexPDsusp() throws IOException {
		int i = 0;
		// files_index_susp is replaced for every call, while text_magnitudes_susp is kept and its
		// entries overwritten by id.
		files_index_susp = new HashMap<>();
		Preprocessing preprocessSusp = new PreprocessingSpanish();
		Ngrams ng = new WordNgrams();
		ng.setN(String.valueOf(this.n));
		text_ii_susp = new InvIndexContainer();

		for (String in_file : this.suspFiles) {
			Reporter.reportIfModule("Loading file " + i, i, 20);
			double this_magnitude = 0;
			preprocessSusp.loadText(FileIO.fileToString(new File(in_file)));
			Map<String, Double> ng1 = preprocessSusp.getChunks(preprocessSusp.text);

			// iterate through report words
			for (String tok : ng1.keySet()) {				
				if(tok.equals("")) continue;
				this_magnitude += Math.pow(ng1.get(tok), 2);
				if (!text_ii_susp.tBox.containsKey(tok)) {
					//create a new file entry box associated with this token
					text_ii_susp.tBox.put(tok, new HashMap<Integer, Double>());
				}
				//add file-tf entry to token's file entry box
				text_ii_susp.tBox.get(tok).put(i, ng1.get(tok));
			}
			//set file magnitude
			text_magnitudes_susp.put(i, Math.sqrt(this_magnitude));
			files_index_susp.put(i++, in_file);

		}
	}
	
	@Override
	public void loadIndexPDsrc(int lastIndex) throws IOException {
		int i = 0;
		Preprocessing preprocessSrc = new PreprocessingSpanish();
		Ngrams ng = new WordNgrams();
		ng.setN(String.valueOf(this.n));
		text_ii_src = new InvIndexContainer();
		i = 0;
		for (String in_file : this.srcFiles) {
			Reporter.reportIfModule("Loading file " + i, i, 20);
			double this_magnitude = 0;
			preprocessSrc.loadText(FileIO.fileToString(new File(in_file)));
			Map<String, Double> ng1 = preprocessSrc.getChunks(preprocessSrc.text);

			// iterate through report words
			for (String tok : ng1.keySet()) {				
				if(tok.equals("")) continue;
				this_magnitude += Math.pow(ng1.get(tok), 2);
				if (!text_ii_src.tBox.containsKey(tok)) {
					//create a new file entry box associated with this token
					text_ii_src.tBox.put(tok, new HashMap<Integer, Double>());
				}
				//add file-tf entry to token's file entry box
				text_ii_src.tBox.get(tok).put(lastIndex, ng1.get(tok));
			}
			//set file magnitude
			text_magnitudes_src.put(lastIndex, Math.sqrt(this_magnitude));
			i++;
			lastIndex++;

		}
		
	}
	
	/**
	 * Load an index consisting only of non-white words, whose position in the text
	 * file is not registered
	 * @throws IOException 
	 */
	@Override
	public void loadIndexPDsrc() throws IOException {
		int i = 0;
		Preprocessing preprocessSrc = new PreprocessingSpanish();
		Ngrams ng = new WordNgrams();
		ng.setN(String.valueOf(this.n));
		text_ii_src = new InvIndexContainer();
		i = 0;
		for (String in_file : this.srcFiles) {
			Reporter.reportIfModule("Loading file " + i, i, 20);
			double this_magnitude = 0;
			preprocessSrc.loadText(FileIO.fileToString(new File(in_file)));
			Map<String, Double> ng1 = preprocessSrc.getChunks(preprocessSrc.text);

			// iterate through report words
			for (String tok : ng1.keySet()) {				
				if(tok.equals("")) continue;
				this_magnitude += Math.pow(ng1.get(tok), 2);
				if (!text_ii_src.tBox.containsKey(tok)) {
					//create a new file entry box associated with this token
					text_ii_src.tBox.put(tok, new HashMap<Integer, Double>());
				}
				//add file-tf entry to token's file entry box
				text_ii_src.tBox.get(tok).put(i, ng1.get(tok));
			}
			//set file magnitude
			text_magnitudes_src.put(i, Math.sqrt(this_magnitude));
			files_index_src.put(i++, in_file);

		}
		
	}
	

	@Override
	public void calcSimilarities() {
		//utility variables

		Set<Integer> entries_i;
		Set<Integer> entries_j;

		//initliaze cosine matrix; the id hashmap that keeps track of each doc ID
		cosines = new double[this.input_files.size()][this.input_files.size()];
		map = new HashMap<>(); //virtual map

		//calculate the cosines without any particular order
		Reporter.report("Calculating similarities");

		for (String type : this.text_ii.tBox.keySet()) {
			
			// A token found in only one document adds nothing to any pair, so it is skipped before
			// the pair loops.
			if(this.text_ii.tBox.get(type).size()==1)
				continue;

			entries_i = this.text_ii.tBox.get(type).keySet();
			entries_j = new HashSet<>();
			
			//create copy of this dimension
			entries_j.addAll(this.text_ii.tBox.get(type).keySet());

			//iterate through all vectors with entries in this dimension
			for (int i:entries_i) {

				//remove this vector from next iterator's contents
				entries_j.remove(i);

				for (int j:entries_j) {					
					if(i==j) continue;
					this.cosines[i][j] += this.text_ii.tBox.get(type).get(i) * this.text_ii.tBox.get(type).get(j);
				}
			}
		}

		//get angle out of stored scalar products
		for (int i = 0; i < this.cosines.length; i++) {
			for (int j = 0; j < this.cosines[i].length; j++) {
				// Only non-zero dot products are divided, so pairs that share no token stay at 0
				// and never divide by a zero magnitude. Example: a dot product of 6 with
				// magnitudes 3 and 4 becomes 6 / 12 = 0.5.
				if(this.cosines[i][j]!=0)
					this.cosines[i][j] = this.cosines[i][j] / (this.text_magnitudes.get(i) * this.text_magnitudes.get(j));
			}
		}
	}
	
	
@Override
public void calcSimilaritiesPD() {
		

		Set<Integer> entries_i; //keys of docs vectors, {i}
		Set<Integer> entries_j; //keys of docs vectors, {j}

		map = new HashMap<>(); //virtual map

		//calculate the cosines without any particular order
		Reporter.report("Calculating similarities");

		for (String type : this.text_ii_susp.tBox.keySet()) {
			
			entries_i = this.text_ii_susp.tBox.get(type).keySet();
			entries_j = new HashSet<>();

			// When the source index lacks this token, entries_j stays empty and the token adds
			// nothing to any pair.
			if(this.text_ii_src.tBox.get(type) != null)
			entries_j = this.text_ii_src.tBox.get(type).keySet();
			
			
			//iterate through all vectors with entries in this dimension that are keys
			for (int i:entries_i) {
				// A fresh inner map is only used when i has no row yet; otherwise the existing row
				// is fetched and extended, so products from every shared token add up per (i, j).
				HashMap<Integer, Double> inner = new HashMap<>();
				for (int j:entries_j) {
					double value;
					if(map.containsKey(i))
					{
						inner = map.get(i);
						if(inner.containsKey(j))
						{							
							value =  inner.get(j) + (this.text_ii_susp.tBox.get(type).get(i) * this.text_ii_src.tBox.get(type).get(j));
						}
						else
						{
							value = (this.text_ii_susp.tBox.get(type).get(i) * this.text_ii_src.tBox.get(type).get(j));							
						}
						inner.put(j, value);
						map.put(i, inner);
					}
					
					else
					{
						value = (this.text_ii_susp.tBox.get(type).get(i) * this.text_ii_src.tBox.get(type).get(j));
						inner.put(j, value);
						map.put(i, inner);
					}
				}
			}
			
		}

		//get angle out of stored scalar products
		for (int i:map.keySet()) {
			for (int j:map.get(i).keySet()) {
				// Each stored value is a sum of products over tokens present in both documents, so
				// only pairs sharing at least one token have an entry at all.
				if(map.get(i).get(j)!=0)
				{
					double value = (map.get(i).get(j) / (this.text_magnitudes_susp.get(i) * this.text_magnitudes_src.get(j)) );
					map.get(i).put(j, value);
				}
			}
		}
	}

	
public static String[] segmentSent(String file) throws IOException {
	SentenceEn sen_en = new SentenceEn();
	String[] sentence = sen_en.getSentences(file);
	return sentence;
  }

public static List<String> createStepParagraphs(String path, String filename, int n, int step, String[] sents, String orgFile) throws IOException
{
	int offset = 0;
	int prevOffset = 0;
	List<String> l = new ArrayList<String>();
	// Windows start every step sentences while i is at most sents.length minus n. Example: 12
	// sentences, n = 5, step = 2 gives starts 0, 2, 4, 6, each joining 5 sentences with a trailing
	// space.
	for(int i = 0; i <= sents.length - n; i += step)
	{
		String para = "";
		for(int count = 0; count <  n; count++)
		{
			para += sents[i+count];
			para += " ";
		}
		
		// The offset is the position of the window's first sentence in orgFile; it is part of the
		// output name together with the paragraph length.
		offset  = orgFile.indexOf(sents[i], prevOffset);
		
		FileOutputStream fos1 = new FileOutputStream(path+filename+"_"+offset+"_"+para.length()+".txt");
		PrintStream p1 = new PrintStream(fos1);
		l.add(path+filename+"_"+offset+"_"+para.length()+".txt");
		p1.print(para);
		p1.close();
		fos1.close();
		
		// The next search starts 500 characters before this match, so overlapping windows whose
		// first sentence lies near or just after this one can still be found.
		prevOffset = offset-500;
		
	}
	return l;
}

@Override
public void mergeObjects(String path, int objectCount) throws IOException, ClassNotFoundException
{
	map = new HashMap<>();
	// Parts are read as path/part0 up to part(objectCount minus 1).
	for(int i = 0; i < objectCount; i++)
	{
		Map<Integer, HashMap<Integer, Double>> tempMap = new HashMap<>();
		FileInputStream fis = new FileInputStream(path+"/part"+i);
		ObjectInputStream in = new ObjectInputStream(fis);
		tempMap = (Map< Integer, HashMap< Integer, Double>>)in.readObject();
		in.close();
		fis.close();
		for(int outer: tempMap.keySet())
		{
			if(!map.containsKey(outer))
			{
				map.put(outer, tempMap.get(outer) );
			}
			else
			{
				// The new map is replaced at once by the existing row, which is then updated in
				// place.
				HashMap<Integer, Double> temp = new HashMap<>(); 
				temp = map.get(outer);
				// When an outer key already exists, inner keys from later parts are only added if
				// absent, so the value from the earliest part read is kept.
				for(int inner: tempMap.get(outer).keySet())
				{
					if(!temp.containsKey(inner))
					{
						temp.put(inner, tempMap.get(outer).get(inner));
					}
				}
				map.put(outer, temp);
			}
		}	
	}
}


public static void main(String[] args) throws IOException, ClassNotFoundException {
	String lang = "de";
	FileInputStream fis = new FileInputStream("/home/someuser/NLEL/ACL/objects/expt3-clasa-candidates-"+lang+".obj");
	ObjectInputStream in = new ObjectInputStream(fis);
	Map<String, List<String>> map = (Map<String, List<String>>) in.readObject();
	System.out.println("Read Successfully.");
	in.close();
	String path = "/home/someuser/temp";
	String dataPath = "/home/someuser/NLEL/pan11/corpus";
	String longFiles = "/home/someuser/temp/longFiles.txt";
	FileOutputStream fos1 = new FileOutputStream(longFiles);
	new PrintStream(fos1).close();
	
	String outputPath = "/home/someuser/NLEL/resources/output/"+ lang + "/detail1";
	File outDir = new File("/home/someuser/NLEL/resources/output/"+ lang + "/detail");
	File[] outFiles = outDir.listFiles();
	List outFilesList = new ArrayList<String>();
	
	for(File f : outFiles)
	{
		// Only names with ".out" work here; for any other name lastIndexOf returns -1 and
		// substring throws.
		String n = f.getName().substring(0,f.getName().lastIndexOf(".out"));
		outFilesList.add(n);
		System.out.println(n);
	}
	
	for(String su: map.keySet())
	{
		String tempSu = su;
		if(su.contains("/"))
			tempSu = su.substring(su.lastIndexOf("/")+1);
		
		// skip suspicious documents that already have an output file
		if(!outFilesList.contains(tempSu))
		{
			File suFile = new File(dataPath+"/susp/"+tempSu);
			BufferedReader br1 = new BufferedReader(new InputStreamReader(new FileInputStream(suFile), "UTF-8"));
			// The buffer is sized in bytes from the file length, and one read call fills at most
			// that many characters.
			int len_file_so = (int)suFile.length();
			System.out.println("Length of the File: "+len_file_so);
			char[] buf1 = new char[len_file_so];
			br1.read(buf1, 0, len_file_so);
		
			StringBuffer susp = new StringBuffer();
			// Newlines become spaces so that sentence splitting sees one continuous text.
			for(int j = 0; j < len_file_so; j++)
			{
				if(buf1[j] == '\n')
					susp.append(' ');
				else
					susp.append(buf1[j]);
			}
			br1.close();
			
			String[] sents = segmentSent(susp.toString().trim());
			List<String> suList = createStepParagraphs(path+"/susp/", suFile.getName(), 5, 2, sents, susp.toString().trim());
			List<String> soList = new ArrayList<String>();

			
			for(String so: map.get(su))
			{
				String tempSo = so;
				if(so.contains("/"))
					tempSo = so.substring(so.lastIndexOf("/")+1);
				File soFile = new File(dataPath+"/source/"+tempSo);
				br1 = new BufferedReader(new InputStreamReader(new FileInputStream(soFile), "UTF-8"));
				len_file_so = (int)soFile.length();
				char[] buf2 = new char[len_file_so];
				br1.read(buf2, 0, len_file_so);
				
				StringBuffer source = new StringBuffer();
				for(int j = 0; j < len_file_so; j++)
				{
					if(buf2[j] == '\n')
						source.append(' ');
					else
						source.append(buf2[j]);
				}
				br1.close();
				
				String[] source_sents = segmentSent(source.toString().trim());
				List<String> tempSoList = createStepParagraphs(path+"/source/", soFile.getName(), 5, 2, source_sents, source.toString().trim());
				for(String t: tempSoList)
					soList.add(t);
			}
			
			DetProcessDoc process = new MyChar();
			process.setN(3);
			int count = 0;
			int max = 1;
			int objectCount = 0;
			System.out.println("Size: "+ suList.size());
			process.srcFiles = soList;
			// The source index is built once per suspicious document and reused for every batch of
			// suspicious paragraphs.
			process.loadIndexPDsrc();
			
			List<String> tempSuList = new ArrayList<String>();
			
			// Suspicious paragraphs are processed in batches of max, each batch rebuilding the
			// suspicious index before the similarities are computed; the paragraph that closes a
			// batch starts the next one.
			for(String s: suList)
			{
				if(count < max)
				{
					tempSuList.add(s);
					count++;
				}
				else
				{
					process.suspFiles = tempSuList;
					System.out.println("TempSize:"+tempSuList.size());
					tempSuList = new ArrayList<String>();
					process.loadIndexPDsusp();
					process.calcSimilaritiesPD();
					process.writeOutput(outputPath+"/"+tempSu+".out");

					tempSuList.add(s);
					count = 1;
				}	
			}
			
			// Paragraphs left over after the loop form a last, smaller batch.
			if(tempSuList.size() > 0)
			{
				process.suspFiles = tempSuList;
				System.out.println("TempSize:"+tempSuList.size());
				tempSuList = new ArrayList<String>();
				process.loadIndexPDsusp();
				process.calcSimilaritiesPD();
				// Each batch writes to the same path named after the suspicious document.
				process.writeOutput(outputPath+"/"+tempSu+".out");
			}
			
			Reporter.report("PROCESS DONE");
		}
	}
}


@Override
public void prepareCharNGramNEModule(String suspDir, String sourceDir, String outputPath)
		throws IOException {
	
}
}
