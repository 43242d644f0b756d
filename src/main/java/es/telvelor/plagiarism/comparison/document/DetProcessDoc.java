/*
 * Abstract base for comparing text documents by n-gram similarity: it holds the corpus path and
 * n-gram order, the .txt file lists found under the configured paths, the inverted indexes, the
 * per-document vector norms and the id-to-path maps that subclasses fill. Results live either in
 * the dense cosines matrix or in map, a nested map from suspicious id to source scores. In the
 * single-corpus flow, setArguments and loadDocuments run first. The subclass's loadIndex and
 * calcSimilarities then fill files_index and cosines. Only after that can displaySimilars and
 * saveRanks read them. The susp and src variants keep two collections apart for displaySimilarsPD,
 * writeOutput and prepareCompactOutput.
 */
package es.telvelor.plagiarism.comparison.document;

import es.telvelor.common.io.FileIO;
import es.telvelor.common.operations.CommonOperations;
import es.telvelor.common.report.Reporter;
import es.telvelor.common.structures.Pair;
import es.telvelor.text.indexing.InvIndexContainer;

import gnu.trove.map.hash.TIntDoubleHashMap;
import gnu.trove.map.hash.TIntObjectHashMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class DetProcessDoc {

	public List<String> input_files;
	public List<String> suspFiles, srcFiles;

	public String path;
	public String suspPath;
	public String srcPath;

	public int n;

	public InvIndexContainer text_ii;

	public InvIndexContainer text_ii_susp, text_ii_src;

	/**
	 * Subclasses fill this with each document's vector norm, keyed by the same integer id used in
	 * files_index and in the index postings. The similarity step divides by these norms.
	 */
	public Map<Integer, Double> text_magnitudes = new HashMap<Integer, Double>();

	public Map<Integer, Double> text_magnitudes_susp = new HashMap<Integer, Double>();

	public Map<Integer, Double> text_magnitudes_src = new HashMap<Integer, Double>();

	public Map<Integer, String> files_index = new HashMap<Integer, String>();

	public Map<Integer, String> files_index_susp = new HashMap<Integer, String>();

	public Map<Integer, String> files_index_src = new HashMap<Integer, String>();

	/**
	 * This is a square matrix indexed by document id on both axes, built by calcSimilarities.
	 * displaySimilars prints its nonzero cells and saveRanks ranks each row.
	 */
	public double[][] cosines;
	/**
	 * The outer key is a suspicious document id and the inner map goes from source id to score.
	 * Names are resolved through files_index_susp and files_index_src.
	 */
	public HashMap <Integer , HashMap<Integer, Double>> map;
	/**
	 * This is filled by prepareCompactOutput, keyed by its susp argument. It holds only positive
	 * scores.
	 */
	public TIntObjectHashMap<TIntDoubleHashMap> localMap = new TIntObjectHashMap<TIntDoubleHashMap>();
	public Map<Integer, String> mySuspIndex = new HashMap<Integer, String>();
	/**
	 * The method expects exactly a path and an integer n. A wrong count or an unparsable n reaches
	 * helpMessage, which ends the JVM, so the two report lines run only on valid input. For
	 * example, {"/corpus", "2"} gives n = 2.
	 */
	public void setArguments(String[] args) {
		if (args.length != 2) {
			helpMessage();
		}

		try {
			setPath(args[0]);
			setN(Integer.valueOf(args[1]));
		} catch (Exception e) {
			helpMessage();
		}

		Reporter.report("Working path: " + path);
		Reporter.report("Considering n = " + n);

	}


	public void setPath(String path) {
		this.path = path;
	}

	public void setSuspPath(String path) {
		this.suspPath = path;
	}

	public void setSrcPath(String path) {
		this.srcPath = path;
	}


	public void setN(int n) {
		this.n = n;
	}

	private void helpMessage() {
		System.out.println("ERROR");
		System.out
				.println("I expect two parameters: the corpus path and the level of the n-gram");
		System.out.println("Example:");
		System.out.println("\t java -jar -Xmx2048m <file.jar> /home/user/corpus 2");
		System.out.println("\n the -Xmx2048m is required in order to locate all the data. If not possible, -Xmx1024m should work");
		System.exit(1);
	}

	/**
	 * The files are collected recursively with a .txt suffix. Their list order is the order in
	 * which subclasses assign document ids.
	 */
	public void loadDocuments() {
		input_files = FileIO.getFilesRecursively(new File(path), ".txt");
	}

	public void loadSuspDocuments() {
		suspFiles = FileIO.getFilesRecursively(new File(suspPath), ".txt");
	}

	public void loadSrcDocuments() {
		srcFiles = FileIO.getFilesRecursively(new File(srcPath), ".txt");
	}

	public abstract void loadIndex() throws IOException;


	public abstract void loadIndexPD() throws IOException;

	public abstract void loadIndexPDsusp() throws IOException;

	public abstract void loadIndexPDsrc(int index) throws IOException;

	public abstract void loadIndexPDsrc() throws IOException;
	public abstract void mergeObjects(String path, int index) throws IOException, ClassNotFoundException ;
	public abstract void calcSimilarities();

	public abstract void calcSimilaritiesPD();
	public abstract void prepareCharNGramNEModule(String suspDir, String sourceDir, String outputPath ) throws IOException;

	/**
	 * Zero cells are skipped. With the cosine subclass these are pairs sharing no n-gram, plus the
	 * diagonal and lower triangle, which it never fills.
	 */
	public void displaySimilars() {
		for (int i = 0; i < cosines.length; i++) {
			for (int j = 0; j < cosines[i].length; j++) {
				if (cosines[i][j] != 0)
					System.out.println(files_index.get(i) + " " + files_index.get(j)
							+ " " + cosines[i][j]);
			}
		}
	}
	
	/**
	 * For each suspicious id, its source scores are ordered by ValueComparator, and at most 50 are
	 * printed to stdout and a file. Their source paths are gathered into candidates, which is
	 * serialized once all ids are processed.
	 */
	public void displaySimilarsPD() throws IOException {
		Map<String, List<String>> candidates = new HashMap<String, List<String>>();
		FileOutputStream fos = new FileOutputStream("/home/jdoe/temp/out.txt");
		PrintStream p = new PrintStream(fos);
		
		FileOutputStream fos1 = new FileOutputStream("/home/jdoe/rank-cl-cng-3.txt");
		PrintStream p1 = new PrintStream(fos1);
		
		FileOutputStream fos2 = new FileOutputStream("/home/jdoe/NLEL/ACL/objects/expt3-clcng-candidates-de.obj");
		ObjectOutputStream oos = new ObjectOutputStream(fos2);
		
			for (int i : map.keySet()) {
				HashMap<Integer, Double> inner = new HashMap<Integer, Double>();
				inner = map.get(i);
				ValueComparator bvc = new ValueComparator(inner);
				// The TreeMap orders keys with a comparator built over inner, so iteration follows
				// that comparator rather than the integer ids. The entries are added afterwards
				// with putAll.
				TreeMap<Integer, Double> sorted_map = new TreeMap<Integer, Double>(bvc);
				sorted_map.putAll(inner);
				
				// keep the 50 best-ranked sources of each suspicious document
				int N = 0;
				for (final int j : sorted_map.keySet()) {

					if (N < 50){
					System.out.println(map.get(i).get(j) +" "+files_index_src.get(j)+" "+files_index_susp.get(i));
					p.println(map.get(i).get(j) +" "+files_index_src.get(j)+" "+files_index_susp.get(i));
				if (!candidates.containsKey(files_index_susp.get(i))){
					List<String> l = new ArrayList<String>();
					l.add(files_index_src.get(j));
					candidates.put(files_index_susp.get(i), l);
				}
				else{
					List<String> l = new ArrayList<String>();
					l = candidates.get(files_index_susp.get(i));
					l.add(files_index_src.get(j));
					candidates.put(files_index_susp.get(i), l);
				}
				N++;
			}
			else
				break;
		}
			
	 	}
		
		// The map written holds each suspicious path mapped to its source paths in the order they
		// were taken.
		oos.writeObject(candidates);
		oos.close();
		fos2.close();
		p.close();
		fos.close();
		p1.close();
		fos1.close();

	}
	
	/**
	 * The stream is opened in append mode, so repeated calls accumulate in the same file. Each
	 * suspicious id gets the same at most 50 lines as displaySimilarsPD, but no candidate map is
	 * built.
	 */
	public void writeOutput(String fileName) throws IOException {
		FileOutputStream fos = new FileOutputStream(fileName, true);
		PrintStream p = new PrintStream(fos);
		
			for (int i : map.keySet()) {
				HashMap<Integer, Double> inner = new HashMap<Integer, Double>();
				inner = map.get(i);
				ValueComparator bvc = new ValueComparator(inner);
				TreeMap<Integer, Double> sorted_map = new TreeMap<Integer, Double>(bvc);
				sorted_map.putAll(inner);
				
				int N = 0;
				for (final int j : sorted_map.keySet()) {

					if (N < 50){

					p.println(map.get(i).get(j) +" "+files_index_src.get(j)+" "+files_index_susp.get(i));
					N++;
					
				}
				else
					break;
			}
	 	}
		
		p.close();
		fos.close();
	}
	
	/**
	 * Scores of zero or below are dropped. The remaining ones are copied into a Trove map stored
	 * in localMap under susp.
	 */
	public void prepareCompactOutput(int susp) {
		
		for (int i : map.keySet()){
			HashMap<Integer, Double> inner = new HashMap<Integer, Double>();
			inner = map.get(i);
			TIntDoubleHashMap compactInner = new TIntDoubleHashMap();
			for (int j: inner.keySet()){
				if (inner.get(j) > 0)
				compactInner.put(j, inner.get(j));
			}
			localMap.put(susp, compactInner);
		}
			
	}

	/**
	 * Each index is paired with its value, NaN entries are skipped and the list is sorted with
	 * sortByValueReverse. For example, {0.0, 0.5, NaN} yields the pairs (0, 0.0) and (1, 0.5)
	 * before sorting.
	 */
	private ArrayList<Pair<Integer, Double>> sortRank(final double[] values) {
		ArrayList<Pair<Integer, Double>> p = new ArrayList<Pair<Integer, Double>>();

		for (int i = 0; i < values.length; i++) {
			if (!Double.isNaN(values[i]))
				p.add(new Pair<Integer, Double>(i, values[i]));
		}

		CommonOperations.sortByValueReverse(p);

		return p;
	}

	/**
	 * One trailing separator is stripped from path before "_" + n is appended, so "/corpus/" with
	 * n = 2 becomes "/corpus_2". This rewrites the path field itself, and every later use sees the
	 * new value.
	 */
	protected void saveRanks() throws IOException {
		if (FileIO.separator.equals(String.valueOf(this.path.charAt(this.path.length() - 1))))
			this.path = this.path.substring(0, this.path.length() - 1);
		this.path += "_" + n;

		Reporter.report("Sorting and saving results");

		StringBuffer sb_single = new StringBuffer();

		ArrayList<Pair<Integer, Double>> sortedList;

		for (int i = 0; i < cosines.length; i++) {
			sortedList = sortRank(cosines[i]);
			for (int j = 0; j < sortedList.size(); j++) {
				Pair<Integer, Double> pair = sortedList.get(j);
				if (pair.getA() == 0)
					break;

				// Each line is score, this row's document path and the other document's path,
				// separated by tabs.
				sb_single.append(pair.getB()).append("\t");
				sb_single.append(files_index.get(i)).append("\t");
				sb_single.append(files_index.get(pair.getA())).append("\n");
			}

			// A row that produced no lines writes no file. Clearing the buffer afterwards keeps
			// each file limited to its own row.
			if (sb_single.length() != 0) {
				FileIO.stringToFile(new File(nameSingleFile(path,
						files_index.get(i))), sb_single.toString(), false);
				sb_single.delete(0, sb_single.length());
			}
		}

		Reporter.report("Reports saved");

	}

	/**
	 * Only the part after the last separator is kept from dub_text. For example, "/corpus/a.txt"
	 * with path "/corpus_2" gives "/corpus_2/sim_a.txt".
	 */
	private String nameSingleFile(String path, String dub_text) {
		dub_text = dub_text.substring(dub_text.lastIndexOf(FileIO.separator) + 1,
				dub_text.length());
		StringBuffer sb = new StringBuffer();
		sb.append(path).append(FileIO.separator).append("sim_").append(dub_text);

		return sb.toString();
	}


}
