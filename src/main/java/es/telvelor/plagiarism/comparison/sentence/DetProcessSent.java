/*
 * Drives the comparison of two documents. setArguments takes the two file paths, and loadDocuments
 * reads both files as strings into the shared SentSimilarity. Subclasses supply loadIndex and
 * calcSimilarities to fill the inverted index, magnitudes and cosines matrix. Results are read
 * either through the similarity's best-match display or through saveRanks, which writes one ranked
 * file per row of cosines. loadDocuments must run before loadIndex, because it is what fills
 * input_files.
 */
package es.telvelor.plagiarism.comparison.sentence;

import es.telvelor.common.io.FileIO;
import es.telvelor.common.operations.CommonOperations;
import es.telvelor.common.report.Reporter;
import es.telvelor.common.structures.Pair;
import es.telvelor.text.indexing.InvIndexContainer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract class
 * 
 * This class loads a pair of documents and its index creation
 * Each class that extends to this one takes care of creating the vector of some kind: tf, tfidf, binary...
 */
public abstract class DetProcessSent {

	/**
	 * Set by each subclass constructor; loadDocuments and both displaySuspicious overloads call
	 * through it, so it must be non-null before they run.
	 */
	SentSimilarity similarity;
	
	protected String[] input_files = new String[2];
	protected int[] len_files = new int[2];
	protected String file1;
	protected String file2;
	
	/**
	 * Word n-gram size given to the n-gram builder in loadIndex and appended to the output name in
	 * saveRanks; setArguments only reports it, so it has to be set through setN.
	 */
	protected int n;
	
	protected InvIndexContainer text_ii;
	/**
	 * Keyed by global fragment id: the Euclidean length of that fragment's n-gram frequency
	 * vector, the divisor when dot products become cosines.
	 */
	protected Map<Integer, Double> text_magnitudes = new HashMap<Integer, Double>();
	/**
	 * Keyed by global fragment id: the file path followed by the sentence's 1-based number, used
	 * as the fragment's name in saved ranks.
	 */
	protected Map<Integer, String> files_index = new HashMap<Integer, String>();
	
	/**
	 * Square matrix over the fragment ids of both files; only subclasses fill it.
	 */
	protected double[][] cosines;
	
	public void setArguments(String[] args){
		
		// A wrong argument count prints the help and ends the JVM with exit code 1, so the lines
		// below run only with exactly two arguments.
		if (args.length!= 2){
			helpMessage();
		}
		
		try {
			setFiles(args[0], args[1]);
		} catch (Exception e) {
			helpMessage();
		}
		
		Reporter.report("Comparing files : " + file1 + " and " + file2);
		Reporter.report("Considering n = " + n);
		
	}
	
	public void setFiles(String file1, String file2){
		this.file1 = file1;
		this.file2 = file2;
	}
	
	public void setN(int n){
		this.n = n;
	}

	private void helpMessage(){
		System.out.println("ERROR");
		System.out.println("I expect two parameters: the two files to compare");
		System.out.println("Example:");
		System.out.println("\t java -jar <file.jar> <file1> <file2> ");
		System.exit(1);
	}
	
	public void loadDocuments() throws IOException{
		
		input_files[0] = file1;
		input_files[1] = file2;
		
		// The first file becomes document A and the second document B, so matrix rows belong to
		// the first file.
		similarity.loadTextA( FileIO.fileToString(new File(file1)));
		similarity.loadTextB( FileIO.fileToString(new File(file2)));
		
	}
	
	public abstract void loadIndex() throws IOException;
	
	public abstract void calcSimilarities();
	
	
	public void displaySuspicious(double min_thres){
		similarity.displayMaxSimilarityPerfragment( min_thres);
	}
	
	public void displaySuspicious(double min_thres, double max_thres){
		
		similarity.displayMaxSimilarityPerfragment( min_thres, max_thres);
		
	}
	
	/**
	 * Entries whose value is NaN are dropped before sorting, and each pair keeps the column index.
	 * For example, {0.2, NaN, 0.9} yields the pairs (0, 0.2) and (2, 0.9).
	 */
	private ArrayList<Pair<Integer, Double>> sortRank(double[] values){
		ArrayList<Pair<Integer, Double>> p = new ArrayList<Pair<Integer, Double>>();
		
		for (int i=0; i < values.length ; i++){
			
			if ( ! Double.isNaN(values[i])){
				p.add(new Pair<Integer, Double>(i,values[i]));
			}
		}
		
		CommonOperations.sortByValueReverse(p);
		return p;
		
	}
	
	protected void saveRanks() throws IOException{
		
		// A trailing separator is trimmed so the suffix attaches to the name.
		if (FileIO.separator.equals(String.valueOf(file1.charAt(file1.length()-1)))){
			file1 = file1.substring(0, file1.length()-1);
		}
		// The field itself is overwritten: with n = 1, "out/" becomes "out_1", and a second call
		// would append another suffix.
		file1 = file1 + "_" + String.valueOf(n);
		
		Reporter.report("Sorting and saving results");
			
		StringBuffer sb_single = new StringBuffer();
		
		//the matrix is loaded like this: cosines[row][column]
		//the rank is then done per row
		for (int i=0 ; i< cosines.length; i++){
			
			// Each row is ranked on its own, giving one output file per row fragment.
			ArrayList<Pair<Integer, Double>> sortedList = sortRank(cosines[i]);
			
			for (int j= 0; j< sortedList.size(); j++){
				Pair<Integer, Double> p = sortedList.get(j);
				// The walk through a row stops at the first ranked pair whose column id is 0, so
				// pairs ranked after it in that row are not written.
				if (p.getA() == 0f){
					break;
				}
				// Each output line holds the score, the row fragment's name and the column
				// fragment's name, separated by tabs.
				sb_single.append(p.getB()).append("\t");
				sb_single.append(files_index.get(i)).append("\t");
				sb_single.append(files_index.get(p.getA())).append("\n");
			}
			// A row with nothing written produces no file, and clearing the buffer keeps each file
			// limited to its own row.
			if (sb_single.length() != 0){
				FileIO.stringToFile(new File(nameSingleFile(file1, files_index.get(i))), sb_single.toString(), false);
				sb_single.delete(0, sb_single.length());
			}
		}
		
		Reporter.report("Reports saved");
		
	}
	
	/**
	 * With the separator "/", the path "out_1" and the name "data/a.txt3" give "out_1/sim_a.txt3":
	 * the directory part of the fragment name is dropped.
	 */
	private String nameSingleFile(String path, String dub_text){
		
		dub_text =  dub_text.substring(dub_text.lastIndexOf(FileIO.separator) + 1, dub_text.length());
		
		StringBuffer sb = new StringBuffer();
		sb.append(path).append(FileIO.separator).append("sim_").append(dub_text);
		
		return sb.toString();
	}
}
