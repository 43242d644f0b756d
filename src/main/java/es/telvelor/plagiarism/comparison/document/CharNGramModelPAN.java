/*
 * Builds weighted inverted indexes over text files and scores document pairs by cosine similarity,
 * either all against all within one set or suspicious against source documents. Each load method
 * reads a file, gets weighted chunks from a Spanish preprocessor, records each chunk's weight per
 * document number in an inverted index, and stores the document's vector length. The similarity
 * methods then sum weight products over shared chunks and divide by the two lengths. Load and
 * similarity methods share the inherited indexes, magnitude maps and result map, so a load must
 * run before its matching similarity step. main splits a suspicious document and its sources into
 * overlapping paragraph files, indexes source paragraphs in batches, serializes each batch's
 * scores to a part file, then merges the parts and writes the output.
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

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CharNGramModelPAN extends DetProcessDoc
{
	/**
	 * Indexes suspFiles into text_ii_susp and srcFiles into text_ii_src, numbering each set from 0
	 * in list order and recording each number's path in files_index_susp or files_index_src.
	 */
	@Override
	/*
	 * Override from parent
	 */
	public void loadIndexPD()  throws IOException
	{
		int i = 0;
		Preprocessing preprocess_susp = new PreprocessingSpanish();
		Preprocessing preprocess_src = new PreprocessingSpanish();
		Ngrams ng = new WordNgrams();
		ng.setN(String.valueOf(n));
		
		//PHASE 1 :- Create an inverted index for suspFiles		
		text_ii_susp = new InvIndexContainer();
		
		for (String in_file: suspFiles)
		{
			Reporter.reportIfModule("Loading file " + i, i, 20);
					
			// Accumulates the sum of squared chunk weights; its square root is the document's
			// length used as the cosine denominator, e.g. weights 3 and 4 give 5.
			double this_magnitude = 0;
			
			preprocess_susp.loadText(FileIO.fileToString(new File(in_file)));
			Map<String, Double> chunks = preprocess_susp.getChunks(preprocess_susp.text);
			
			for (String tok: chunks.keySet())
			{
				// Empty chunk keys are skipped, so they add nothing to the index or to the length.
				if (tok.equals("")) continue;
				
				this_magnitude += Math.pow(chunks.get(tok), 2);
				
				// A chunk's first occurrence creates its posting map; later documents add their
				// own number to it.
				if (!text_ii_susp.tBox.containsKey(tok))
				{
					text_ii_susp.tBox.put(tok, new HashMap<Integer, Double>());
				}
				
				text_ii_susp.tBox.get(tok).put(i, chunks.get(tok));
			}
			
			text_magnitudes_susp.put(i, Math.sqrt(this_magnitude));					
			// The post-increment stores the path under the current number and then advances it,
			// keeping number, length and path aligned.
			files_index_susp.put(i++, in_file);
		}
		
		//PHASE 2 :- Create and inverted index for srcFiles
		text_ii_src = new InvIndexContainer();
		
		// Source numbering restarts at 0, so a source number and a suspicious number with the same
		// value name different files.
		i = 0;
		for (String in_file: srcFiles)
		{
			Reporter.reportIfModule("Loading file " + i, i, 20);
					
			double this_magnitude = 0;
			
			preprocess_src.loadText(FileIO.fileToString(new File(in_file)));
			Map<String, Double> chunks = preprocess_susp.getChunks(preprocess_src.text);
			
			for (String tok: chunks.keySet())
			{
				if (tok.equals("")) continue;
				
				this_magnitude += Math.pow(chunks.get(tok), 2);
				
				if (!text_ii_src.tBox.containsKey(tok))
				{
					text_ii_src.tBox.put(tok, new HashMap<Integer, Double>());
				}
				
				text_ii_src.tBox.get(tok).put(i, chunks.get(tok));
			}
			
			text_magnitudes_src.put(i, Math.sqrt(this_magnitude));					
			files_index_src.put(i++, in_file);
		}
	}
	
	/**
	 * Indexes only suspFiles, numbered from 0 in list order; unlike loadIndexPD it does not fill
	 * files_index_susp, which main fills beforehand in the same order.
	 */
	@Override
	/*
	 * Override from parent
	 * 
	 */
	public void loadIndexPDsusp()  throws IOException
	{
		int i = 0;
		Preprocessing preprocess_susp = new PreprocessingSpanish();
		Ngrams ng = new WordNgrams();
		ng.setN(String.valueOf(n));
		
		//PHASE 1 :- Create an inverted index for suspFiles		
		text_ii_susp = new InvIndexContainer();
		
		for (String in_file: suspFiles)
		{
			Reporter.reportIfModule("Loading file " + i, i, 20);
					
			double this_magnitude = 0;
			
			preprocess_susp.loadText(FileIO.fileToString(new File(in_file)));
			Map<String, Double> chunks = preprocess_susp.getChunks(preprocess_susp.text);
			
			for (String tok: chunks.keySet())
			{
				if (tok.equals("")) continue;
				
				this_magnitude += Math.pow(chunks.get(tok), 2);
				
				if (!text_ii_susp.tBox.containsKey(tok))
				{
					text_ii_susp.tBox.put(tok, new HashMap<Integer, Double>());
				}
				
				text_ii_susp.tBox.get(tok).put(i, chunks.get(tok));
			}
			
			text_magnitudes_susp.put(i, Math.sqrt(this_magnitude));					
			i++;
		}
	}
	
	/**
	 * Indexes one batch of srcFiles, numbering them from lastIndex upward so the batch keeps the
	 * global source numbers used in files_index_src. text_ii_src is replaced on each call and
	 * holds only the current batch, while this method never clears text_magnitudes_src, so lengths
	 * from earlier batches stay.
	 */
	@Override
	/*
	 * Override from parent
	 * 
	 */
	public void loadIndexPDsrc(int lastIndex)  throws IOException
	{
		int i = 0;
		Preprocessing preprocess_src = new PreprocessingSpanish();
		Ngrams ng = new WordNgrams();
		ng.setN(String.valueOf(n));
		
		
		//PHASE 2 :- Create and inverted index for srcFiles
		text_ii_src = new InvIndexContainer();
		
		i = 0;
		for (String in_file: srcFiles)
		{
			Reporter.reportIfModule("Loading file " + i, i, 20);
					
			double this_magnitude = 0;
			
			preprocess_src.loadText(FileIO.fileToString(new File(in_file)));
			Map<String, Double> chunks = preprocess_src.getChunks(preprocess_src.text);
			
			for (String tok: chunks.keySet())
			{
				if (tok.equals("")) continue;
				
				this_magnitude += Math.pow(chunks.get(tok), 2);
				
				if (!text_ii_src.tBox.containsKey(tok))
				{
					text_ii_src.tBox.put(tok, new HashMap<Integer, Double>());
				}
				
				// Postings are keyed by the running global number, not the batch position i; e.g.
				// with lastIndex 26 the batch's third file is stored as 28.
				text_ii_src.tBox.get(tok).put(lastIndex, chunks.get(tok));
			}
			
			text_magnitudes_src.put(lastIndex, Math.sqrt(this_magnitude));					
			i++;
	
			lastIndex++;
		}
	}
	

	/**
	 * Indexes input_files as one set into text_ii, numbered from 0, for the all-against-all
	 * comparison in calcSimilarities.
	 */
	@Override
	/*
	 * Override from parent
	 * 
	 */
	public void loadIndex()  throws IOException
	{
		int i = 0;
		Preprocessing preprocess = new PreprocessingSpanish();
		Ngrams ng = new WordNgrams();
		ng.setN(String.valueOf(n));
		
		
		text_ii = new InvIndexContainer();
		
		for (String in_file: input_files)
		{
			Reporter.reportIfModule("Loading file " + i, i, 20);
					
			double this_magnitude = 0;
			
			preprocess.loadText(FileIO.fileToString(new File(in_file)));
			Map<String, Double> chunks = preprocess.getChunks(preprocess.text);
			
			for (String tok: chunks.keySet())
			{
				if (tok.equals("")) continue;
				
				this_magnitude += Math.pow(chunks.get(tok), 2);
				
				if (!text_ii.tBox.containsKey(tok))
				{
					text_ii.tBox.put(tok, new HashMap<Integer, Double>());
				}
				
				text_ii.tBox.get(tok).put(i, chunks.get(tok));
			}
			
			text_magnitudes.put(i, Math.sqrt(this_magnitude));					
			files_index.put(i++, in_file);
		}
	}

	/**
	 * Has an empty body, so calling it has no effect.
	 */
	@Override
	public void prepareCharNGramNEModule(String suspDir, String sourceDir,
			String outputPath) throws IOException {
	}


	/**
	 * Fills cosines with the cosine similarity of each pair of input_files documents, using
	 * text_ii and text_magnitudes from loadIndex.
	 */
	@Override
	/*
	 * Override from parent
	 * 
	 */
	public void calcSimilarities()
	{
		cosines = new double[input_files.size()][input_files.size()];
		
		map = new HashMap<>();
		Reporter.report("Calculating similarities");
		
		for (String type: text_ii.tBox.keySet())
		{
			// Avoid to take into account terms that only appear in one document
			if (text_ii.tBox.get(type).size() == 1) continue;
			
			Set<Integer> entries_i = text_ii.tBox.get(type).keySet();
			
			// entries_j is a copy of the posting keys; removing i before the inner loop visits
			// each unordered pair once per chunk, adding the product to cosines[i][j] where i is
			// the document visited first.
			Set<Integer> entries_j = new HashSet<Integer>();
			
			entries_j.addAll(text_ii.tBox.get(type).keySet());
			
			for (int i : entries_i)
			{
				entries_j.remove(i);
				
				for (int j : entries_j)
				{
					
					if (i == j) continue;
					
						cosines[i][j] += 
								(text_ii.tBox.get(type).get(i)
								* text_ii.tBox.get(type).get(j));
					
				}				
			}
		}
		
		// Example: document 0 with weights {a:1, b:2} and document 1 with {a:3, c:4} have lengths
		// √5 and 5; only a is shared, so the cell holds 3 and becomes 3/(√5·5) ≈ 0.268. Cells
		// still at zero are left unchanged.
		for (int i = 0; i < cosines.length; i++)
		{
			for (int j = 0; j < cosines[i].length; j++)
			{
				// But if the value is different to zero, we apply the corresponding normalizations
				if (cosines[i][j] != 0)
				{
					cosines[i][j] = cosines[i][j]
							/ (text_magnitudes.get(i) * text_magnitudes.get(j));				
				}
			}
		}		
	}
	
	/**
	 * Scores suspicious documents against the current source batch into map, keyed by suspicious
	 * number then source number; pairs that share no chunk get no entry.
	 */
	@Override
	/*
	 * Override from parent
	 * 
	 */
	public void calcSimilaritiesPD()
	{
		map = new HashMap<>();
		Reporter.report("Calculating similarities");
		for (String type: text_ii_susp.tBox.keySet())
		{
			Set<Integer> entries_i = text_ii_susp.tBox.get(type).keySet();

			Set<Integer> entries_j = new HashSet<Integer>();

			// A chunk found in no source document leaves entries_j empty, so it contributes
			// nothing.
			if (text_ii_src.tBox.get(type) != null)
			{
				entries_j = text_ii_src.tBox.get(type).keySet();
			}
			
			for (int i : entries_i)
			{
				HashMap<Integer, Double> inner = new HashMap<Integer, Double>();
				for (int j : entries_j)
				{
					double value = 0;
					// The first product for a suspicious number puts its new inner map into map;
					// later products for that number reuse the stored map and add to any existing
					// sum for the same source.
					if (map.containsKey(i))
					{
						inner = map.get(i);
						if (inner.containsKey(j))
						{
							value = inner.get(j)
									+ (text_ii_susp.tBox.get(type).get(i)
											* text_ii_src.tBox.get(type).get(j));
						} else
						{
							value = (text_ii_susp.tBox.get(type).get(i)
									* text_ii_src.tBox.get(type).get(j));
						}
						
						inner.put(j, value);
						map.put(i, inner);					
					} else
					{
						value = (text_ii_susp.tBox.get(type).get(i)
								* text_ii_src.tBox.get(type).get(j));
						
						inner.put(j, value);
						map.put(i, inner);
					}
				}
			}
		}

		// Divides each accumulated dot product by the two stored lengths; source lengths are
		// looked up by global number, so loadIndexPDsrc must have stored them.
		double value = 0;
		for (int i: map.keySet())
		{
			for (int j: map.get(i).keySet())
			{
				if (map.get(i).get(j) != 0)
				{
					value = map.get(i).get(j)
							/ (text_magnitudes_susp.get(i) * text_magnitudes_src
									.get(j));
					map.get(i).put(j, value);
				}
			}
		}
	}
	
	/**
	 * Splits the given text into sentences; main passes document content here, not a file name.
	 */
	public static String[] segmentSent(String file) throws IOException
	{

		SentenceEn sen_en = new SentenceEn();

		String[] sentence = sen_en.getSentences(file);

		return sentence;
	}
	
	/*
	 * Writes paragraphs of n consecutive sentences, one starting every step sentences, to files.
	 * Each file is named path + filename + "_" + start offset + "_" + paragraph length + ".txt"
	 */
	public static List<String> createStepParagraphs(String path, String filename, int n,
			int step, String[] sents, String orgFile) throws IOException
	{
		int offset = 0;
		int prevOffset = 0;
		List<String> paragraphs = new ArrayList<String>();

		// The bound sents.length - n keeps i + count inside the array; when there are fewer than n
		// sentences, no paragraph is written.
		for (int i = 0; i <= (sents.length - n); i = i + step)
		{
			// Example: with n 5, step 2 and 10 sentences, i takes 0, 2 and 4, giving three
			// paragraphs; each sentence is followed by one space, so the length in the name counts
			// those spaces.
			String para = "";

			for (int count = 0; count < n; count++)
			{
				para += sents[i + count];
				para += " ";
			}

			// Finds where the paragraph's first sentence starts in orgFile, searching from
			// prevOffset so a repeated sentence resolves near the previous match; a sentence not
			// found yields -1 in the name.
			offset = orgFile.indexOf(sents[i], prevOffset);

			FileOutputStream fileOut = new FileOutputStream(path
					+ filename + "_" + offset + "_" + para.length() + ".txt");
			PrintStream printer = new PrintStream(fileOut);
			// The listed path is built exactly as the written file's name, so the returned list
			// matches the files on disk.
			paragraphs.add(path + filename + "_" + offset
					+ "_" + para.length() + ".txt");
			printer.print(para);

			printer.close();
			fileOut.close();

			// The next search begins 500 characters before this start; String.indexOf treats a
			// negative start as 0.
			prevOffset = (offset - 500);
		}

		return paragraphs;

	}
	
	/*
	 * This API is used to merge all the instances of Maps.
	 */
	@Override
	public void mergeObjects(String path, int objectCount) throws IOException, ClassNotFoundException {
		// Rebuilds map from objectCount serialized part files named part0 upward under path, each
		// holding one batch's suspicious-to-source scores.
		map = new HashMap<>();
		for (int i=0; i < objectCount; i++ ) {
			Map<Integer, HashMap<Integer, Double>> tempMap = new HashMap<Integer, HashMap<Integer,Double>>();
			FileInputStream fis = new FileInputStream(path + "/part"+ i);
			ObjectInputStream objectIn = new ObjectInputStream(fis);

			tempMap = (Map) objectIn.readObject();
			
			objectIn.close();
			fis.close();
			
			for ( int outer: tempMap.keySet() ) {
				// A suspicious number not yet seen takes the part's inner map as is; otherwise
				// only missing source numbers are added, so a value from an earlier part is kept.
				// Example: part0 {0:{3:0.2}} and part1 {0:{3:0.9, 30:0.4}} merge to {0:{3:0.2,
				// 30:0.4}}.
				if ( !(map.containsKey(outer)) ) {
					map.put(outer, tempMap.get(outer));
				} else {
					HashMap<Integer, Double> temp = new HashMap<Integer, Double>();
					temp = map.get(outer);
					
					for ( int inner: tempMap.get(outer).keySet() ) {
						if ( !(temp.containsKey(inner)) ) {
							temp.put(inner, tempMap.get(outer).get(inner));
						}
					}
					
					map.put(outer, temp);
				}
			}
		}
	}
	
	/**
	 * Runs the paragraph-level pipeline for each suspicious document in a fixed map, comparing it
	 * with its listed sources.
	 */
	public static void main(String[] args) throws IOException, ClassNotFoundException
	{
		//Testing 1
		Map<String, List<String>> map = new HashMap<String, List<String>>();
		List<String> sourceFiles = new ArrayList<String>();
		sourceFiles.add("source-document09469.txt");
		
		map.put("suspicious-document00104.txt", sourceFiles);
		//Testing Ends
		
		String path = "/home/user/temp";
		String dataPath = "/media/1TB_Data/NLEL/CLCorpus";
		String outputPath = "/media/1TB_Data/NLEL/resources/output/es/detail";
		
		for ( String su : map.keySet() )
		{
			BufferedReader reader;
			char buffer[];
			int len_file_so;
			
			File suFile = new File(dataPath + "/susp/" + su);

			reader = new BufferedReader(new InputStreamReader(new FileInputStream(suFile), "UTF-8"));
			
			len_file_so = (int) suFile.length();
			System.out.println("Length of the File: " + len_file_so);
			
			buffer = new char[len_file_so];
			reader.read(buffer, 0, len_file_so);
			
			StringBuffer susp = new StringBuffer();
			
			// Newlines become spaces, so offsets in paragraph file names refer to this
			// newline-free, trimmed text.
			for ( int j=0; j < len_file_so; j++ ) {
				if ( buffer[j] == '\n' ) {
					susp.append(' ');
				} else {
					susp.append(buffer[j]);
				}
			}
			
			reader.close();
			
			String[] sents = segmentSent(susp.toString().trim());
			
			// Five-sentence paragraphs start every second sentence, so consecutive paragraphs
			// overlap by three sentences.
			List<String> suList = createStepParagraphs(path + "/susp/", suFile.getName(), 
					5, 2, sents, susp.toString().trim());
			
			List<String> soList = new ArrayList<String>();
			
			for ( String so : map.get(su) ) {
				File soFile = new File(dataPath + "/source/" + so);
				
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(soFile), "UTF-8"));
				
				len_file_so = (int) soFile.length();
				System.out.println("Length of the File: " + len_file_so);
				
				char[] buffer2 = new char[len_file_so];
				reader.read(buffer2, 0, len_file_so);
				
				StringBuffer source = new StringBuffer();

				for ( int j=0; j < len_file_so; j++ ) {
					if ( buffer2[j] == '\n' ) {
						source.append(' ');
					} else {
						source.append(buffer2[j]);
					}
				}
				
				reader.close();
				
				String[] source_sents = segmentSent(source.toString().trim());
				
				List<String> tempSoList = createStepParagraphs(path + "/source/", 
						soFile.getName(), 5, 2, source_sents, source.toString().trim());
				
				for ( String t : tempSoList ) {
					soList.add(t);
				}

			}
			
				DetProcessDoc process = new CharNGramModelPAN();
				process.setN(3);
				
				int count = 0;
				int max = 25;
				int objectCount = 0;
				
				// Suspicious paragraphs are numbered in list order, matching the 0-based numbering
				// loadIndexPDsusp gives them.
				int i = 0;
				for ( String s : suList ) {
					process.files_index_susp.put(i++, s);
				}
			
			System.out.println("Size: " + suList.size());
			
			process.suspFiles = suList;
			
			process.loadIndexPDsusp();
			
			// Source paragraphs get global numbers from 0 here; batches passed to loadIndexPDsrc
			// must use the same numbers, which lastIndex tracks.
			i = 0;
			for ( String s : soList ) {
				process.files_index_src.put(i++, s);
			}
			
			List<String> tempSoList = new ArrayList<String>();
			int lastIndex = 0;
			
			
			// count equals max whenever the else branch runs, so the current file joins the batch,
			// giving 26 files per batch and advancing lastIndex by 26. Example: 60 source
			// paragraphs give batches 0–25 and 26–51 here and 52–59 after the loop, written as
			// part0 to part2.
			for ( String s : soList ) {
				if ( count < max ) {
					tempSoList.add(s);
					count++;
				} else {
					if ( count == max ) {
						tempSoList.add(s);
					}
					
					process.srcFiles = tempSoList;
					System.out.println("TempSize:" + tempSoList.size());
					
					tempSoList = new ArrayList<String>();
					
					
					process.loadIndexPDsrc(lastIndex);
					lastIndex = lastIndex + count + 1;
					
					process.calcSimilaritiesPD();
					
					// calcSimilaritiesPD rebuilt map for this batch alone, so each part file holds
					// only this batch's scores for mergeObjects.
					FileOutputStream fos = new FileOutputStream(
							"/home/user/temp/objects/part" + objectCount,
							false);
					ObjectOutputStream out = new ObjectOutputStream(fos);
					out.writeObject(process.map);

					objectCount = objectCount + 1;
					
					out.close();
					fos.close();
					
					count = 0;
				}
			}
			
			// Handles files left after the last full batch; objectCount then equals the number of
			// part files written.
			if(tempSoList.size() > 0) {
				//You have to process them
				process.srcFiles = tempSoList;
				System.out.println("TempSize:" + tempSoList.size());
				
				tempSoList = new ArrayList<String>();
				
				
				process.loadIndexPDsrc(lastIndex);
				
				process.calcSimilaritiesPD();
				
				FileOutputStream fos = new FileOutputStream(
						"/home/user/temp/objects/part" + objectCount,
						false);
				ObjectOutputStream out = new ObjectOutputStream(fos);
				out.writeObject(process.map);

				objectCount = objectCount + 1;
				
				out.close();
				fos.close();
			}
			
			
			System.out.println("Size: " + soList.size());
			
			// Merges exactly the objectCount parts written above and passes the merged scores to
			// writeOutput.
			process.mergeObjects("/home/user/temp/objects", objectCount);
			process.writeOutput(outputPath+"/" + su + ".out");
			
			Reporter.report("PROCESS DONE");
		}
	}

	/**
	 * Has an empty body; main uses the overload that takes lastIndex.
	 */
	@Override
	public void loadIndexPDsrc() throws IOException {
	}
}
