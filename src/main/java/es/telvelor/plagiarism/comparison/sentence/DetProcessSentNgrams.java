/*
 * Runs the sentence comparison through the SentSimilarity object. loadDocuments hands it both
 * texts, and calcSimilarities asks it for the dot products and then the cosines per fragment pair.
 * displaySuspicious then prints each first-document fragment whose best match falls within a score
 * range. loadIndex also builds a word n-gram index, magnitudes and fragment names in the inherited
 * fields, but calcSimilarities reads none of them.
 */
package es.telvelor.plagiarism.comparison.sentence;

import es.telvelor.common.io.FileIO;
import es.telvelor.common.report.Reporter;
import es.telvelor.text.grams.Ngrams;
import es.telvelor.text.grams.WordNgrams;
import es.telvelor.text.indexing.InvIndexContainer;
import es.telvelor.text.preprocessing.Preprocessing;
import es.telvelor.text.preprocessing.PreprocessingEnglish;
import es.telvelor.text.preprocessing.PreprocessingSpanish;
import es.telvelor.text.sentence.SentenceEn;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Compares a pair of documents fragment by fragment using the cosine
 * similarity computed by SentSimilarityCharNgrams.
 */
public class DetProcessSentNgrams extends DetProcessSent {

	/**
	 * Kept so that loadIndex can choose preprocessing in the same language as the similarity.
	 */
	private String lan;

	/**
	 * The language code picks Spanish preprocessing for "es" and English otherwise, for the
	 * similarity and the index; sentence splitting is enabled.
	 */
	public DetProcessSentNgrams( String lan) throws IOException{
		similarity = new SentSimilarityCharNgrams(lan, true);
		this.lan = lan;
	}
	
	@Override
	public void loadIndex() throws IOException {
		
		int i = 0;
		int i_file = 0;
		
		// "es" selects Spanish and any other code English, matching the choice made for the
		// similarity.
		Preprocessing preprocess = lan.equals("es") ? new PreprocessingSpanish() : new PreprocessingEnglish();
		SentenceEn sen_en = new SentenceEn();
	
		Ngrams ng = new WordNgrams();
		ng.setN(String.valueOf(n));
		
   	
		text_ii = new InvIndexContainer();
		
		for (String in_file : input_files){
			
			Reporter.reportIfModule( "Loading file " + i, i, 20);
			
			int i_sent = 1;
			
			// Each file is read again from disk here, separately from the text loadDocuments
			// passed to the similarity.
			String[] sentences = sen_en.getSentences(FileIO.fileToString(new File(in_file)));	
			
			len_files[i_file++] = sentences.length;
			
			for ( String sentence: sentences){
				
				
				double this_magnitude = 0f;

				preprocess.loadText(sentence);

				preprocess.tokenize();

				preprocess.removePunctuation();
				preprocess.removeStopwords();

				//create Ngrams
				Map<String, Double> ngrams = ng.getNgramStringsFreq(preprocess.getTokens());

				for (String tok : ngrams.keySet()) {

					if (tok.equals("")){
						continue;
					}

					this_magnitude += Math.pow(ngrams.get(tok), 2L);

					if (! text_ii.tBox.containsKey(tok)){
						text_ii.tBox.put(tok, new HashMap<Integer, Double>());
					}

					text_ii.tBox.get(tok).put(i, ngrams.get(tok));

				}

				text_magnitudes.put(i, Math.sqrt(this_magnitude));
				files_index.put(i++, in_file+i_sent++);

			}
			
		}
		
	}

	@Override
	public void calcSimilarities() {
	
		// Computing the dot products first sets the flag, so cosinePerFragment normalises them
		// instead of recomputing.
		similarity.dotProductPerFragment();
		similarity.cosinePerFragment();
		
	}
	
	public static void main(String[] args) throws IOException{
		
		// The language is fixed to Spanish for this entry point.
		String lan = "es";
		DetProcessSentNgrams process = new DetProcessSentNgrams(lan);
		
		process.setArguments(args);
		
		process.loadDocuments();
		process.calcSimilarities();
		// Prints only first-file fragments whose best cosine lies between 0.4 and 0.5, both
		// inclusive.
		process.displaySuspicious(0.4,0.5);
		
		Reporter.report("PROCESS DONE");
		
	}
	
	
}
