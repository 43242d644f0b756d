/*
 * Builds word n-gram frequency vectors for each .txt file of one corpus after Spanish
 * preprocessing. The vectors go into an inverted index with per-document norms, and from them the
 * upper triangle of the cosine matrix is filled. main runs the whole sequence, from arguments to
 * saved ranks. The PD, merge and prepare overrides have empty bodies here.
 */
package es.telvelor.plagiarism.comparison.document;

import es.telvelor.common.io.FileIO;
import es.telvelor.common.report.Reporter;
import es.telvelor.text.grams.Ngrams;
import es.telvelor.text.grams.WordNgrams;
import es.telvelor.text.indexing.InvIndexContainer;
import es.telvelor.text.preprocessing.Preprocessing;
import es.telvelor.text.preprocessing.PreprocessingSpanish;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DetProcessDocCosine extends DetProcessDoc {
	


	
	@Override
	public void loadIndexPDsrc(int index) throws IOException {
	


	}

	@Override
	public void mergeObjects(String path, int index) throws IOException, ClassNotFoundException {


	}

	@Override
	public void loadIndexPDsusp() throws IOException {

	}

	@Override
	public void loadIndex() throws IOException {

		// i is the document id shared by the tBox postings, text_magnitudes and files_index. It
		// advances once per file.
		int i = 0;
		Preprocessing preprocess = new PreprocessingSpanish();

		Ngrams ng = new WordNgrams();
		ng.setN(String.valueOf(n));

		text_ii = new InvIndexContainer();

		for (String in_file : input_files) {

			Reporter.reportIfModule("Loading file " + i, i, 20);
			double this_magnitude = 0;
			// One preprocessing object is reused. Each file's text is loaded, then tokenized, then
			// cleared of punctuation and stopwords before n-grams are counted.
			preprocess.loadText(FileIO.fileToString(new File(in_file)));

			preprocess.tokenize();
			preprocess.removePunctuation();
			preprocess.removeStopwords();

			Map<String, Double> ngrams = ng.getNgramStringsFreq(preprocess
					.getTokens());
			for (String tok : ngrams.keySet()) {
				// Empty n-gram strings are skipped, so they enter neither the index nor the norm.
				if (tok.equals(""))
					continue;

				// The norm is the square root of the summed squared frequencies. For example,
				// counts {a:2, b:1} give sqrt(5).
				this_magnitude += Math.pow(ngrams.get(tok), 2);
				if (!text_ii.tBox.containsKey(tok))
					text_ii.tBox.put(tok, new HashMap<Integer, Double>());

				text_ii.tBox.get(tok).put(i, ngrams.get(tok));
			}

			text_magnitudes.put(i, Math.sqrt(this_magnitude));
			files_index.put(i++, in_file);

		}
	}



	@Override
	public void calcSimilarities() {
		// The matrix is N by N for N input files, matching ids 0 to N-1.
		cosines = new double[input_files.size()][input_files.size()];
		Reporter.report("Calculating similarities");

		for (String type : text_ii.tBox.keySet()) {
			
			// An n-gram posted in a single document cannot form a pair, so it adds nothing.
			if (text_ii.tBox.get(type).size() == 1)
				continue;
				
			Set<Integer> entries_i = text_ii.tBox.get(type).keySet();
			Set<Integer> entries_j = new HashSet<Integer>();
			// A copy is used so removing i before the inner loop makes each unordered pair of
			// documents accumulate once, in the lower id's row, without altering the index.
			entries_j.addAll(text_ii.tBox.get(type).keySet());

			for (int i : entries_i) {
				entries_j.remove(i);
				for (int j : entries_j) {
					if (i != j) {
						cosines[Math.min(i, j)][Math.max(i, j)] += text_ii.tBox.get(type).get(i)
								* text_ii.tBox.get(type).get(j);
						
					}
				}
			}
		}
		
		// Each accumulated dot product is divided by both norms. For example, a dot product of 2
		// between norms sqrt(5) and 1 gives about 0.894. A document with no n-grams has no
		// postings, so its cells stay zero and are never divided.
		for (int i = 0; i < cosines.length; i++) {
			for (int j = 0; j < cosines[i].length; j++) {
				if (cosines[i][j] != 0) {
					cosines[i][j] = cosines[i][j]/ (text_magnitudes.get(i) * text_magnitudes.get(j));
					
				}
			}
		}
	}

	public static void main(String[] args) throws IOException {
		DetProcessDoc process = new DetProcessDocCosine();
		process.setArguments(args);
		process.loadDocuments();
		process.loadIndex();
		process.calcSimilarities();
		process.displaySimilars();
		process.saveRanks();

		Reporter.report("PROCESS DONE");
	}

	@Override
	public void loadIndexPD() throws IOException {

	}

	@Override
	public void calcSimilaritiesPD() {

	}

	@Override
	public void loadIndexPDsrc() throws IOException {

	}

	@Override
	public void prepareCharNGramNEModule(String suspDir, String sourceDir,
			String outputPath) throws IOException {
		
	}
}
