/*
 * Builds a word n-gram inverted index over the sentences of both input files and computes the
 * cosine between every pair of sentences, across and within the files. loadIndex gives each
 * sentence a global id that runs through file one and then file two, storing per-token
 * frequencies, each sentence's vector length and a name. calcSimilarities then fills the upper
 * triangle of cosines from the shared tokens and divides by the two lengths. main runs the steps
 * in the order they depend on: arguments, documents, index, similarities.
 */
package es.telvelor.plagiarism.comparison.sentence;

import es.telvelor.common.io.FileIO;
import es.telvelor.common.report.Reporter;
import es.telvelor.text.grams.Ngrams;
import es.telvelor.text.grams.WordNgrams;
import es.telvelor.text.indexing.InvIndexContainer;
import es.telvelor.text.preprocessing.Preprocessing;
import es.telvelor.text.preprocessing.PreprocessingSpanish;
import es.telvelor.text.sentence.SentenceEn;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DetProcessSentCosinePOTUSELESS extends DetProcessSent {

	public DetProcessSentCosinePOTUSELESS() throws IOException {
		// Spanish preprocessing, with sentence splitting on, for the similarity's two documents.
		similarity = new SentSimilarityCharNgrams("es", true);
		// the arguments are the two files only, so the index is of single words
		setN(1);
	}

	@Override
	public void loadIndex() throws IOException {
		
		// i is the global fragment id and is not reset between files, so the second file's ids
		// start at the first file's sentence count.
		int i = 0;
		int i_file = 0;
		
		Preprocessing preprocess = new PreprocessingSpanish();
		SentenceEn sen_en = new SentenceEn();
	
		Ngrams ng = new WordNgrams();
		ng.setN(String.valueOf(n));
		
   	
		text_ii = new InvIndexContainer();
		
		for (String in_file : input_files){
			
			Reporter.reportIfModule( "Loading file " + i, i, 20);
			
			int i_sent = 1;
			
			// The sentence count of each file goes into len_files, which later sizes the cosines
			// matrix.
			String[] sentences = sen_en.getSentences(FileIO.fileToString(new File(in_file)));	
			
			len_files[i_file++] = sentences.length;
			
			for ( String sentence: sentences){
				
				
				// Accumulates the squared frequencies: n-grams with frequencies 2 and 1 give a
				// length of sqrt(5) ≈ 2.236.
				double this_magnitude = 0f;

				preprocess.loadText(sentence);

				preprocess.tokenize();

				preprocess.removePunctuation();
				preprocess.removeStopwords();

				//create Ngrams
				Map<String, Double> ngrams = ng.getNgramStringsFreq(preprocess.getTokens());

				for (String tok : ngrams.keySet()) {

					// Empty n-grams count in neither the magnitude nor the index.
					if (tok.equals("")){
						continue;
					}

					this_magnitude += Math.pow(ngrams.get(tok), 2L);

					if (! text_ii.tBox.containsKey(tok)){
						text_ii.tBox.put(tok, new HashMap<Integer, Double>());
					}

					// tBox maps each n-gram to a map from sentence id to that n-gram's frequency
					// in the sentence.
					text_ii.tBox.get(tok).put(i, ngrams.get(tok));

				}

				text_magnitudes.put(i, Math.sqrt(this_magnitude));
				// The third sentence of "b.txt" is named "b.txt3"; both counters advance after
				// use.
				files_index.put(i++, in_file+i_sent++);

			}
			
		}
		
	}

	@Override
	public void calcSimilarities() {
		
		// Rows and columns are the global fragment ids of loadIndex, over both files.
		cosines = new double[ len_files[0] + len_files[1] ][ len_files[0] + len_files[1] ];

		Reporter.report("Calculating similarities");
		
		for (String type : text_ii.tBox.keySet() ){
			
			// An n-gram found in one sentence only pairs with no other sentence, so it adds
			// nothing.
			if ( text_ii.tBox.get(type).size() == 1 ){
				continue;
			}
			
			Set<Integer> entries_i = text_ii.tBox.get(type).keySet();
			
			// A copy, so removing ids from it leaves the index untouched.
			Set<Integer> entries_j = new HashSet<Integer>();
			entries_j.addAll( text_ii.tBox.get(type).keySet());
			
			for (int i : entries_i){
				
				// Removing i first makes each unordered pair of ids accumulate only once, in the
				// lower id's row.
				entries_j.remove(i);
				
				for (int j:  entries_j){
					
					if ( i == j){
						continue;
					}
					
					// Stored at [min][max], so only the upper triangle is filled and the diagonal
					// stays 0.
					cosines[Math.min(i, j)][Math.max(i, j)] += text_ii.tBox.get(type).get(i) * text_ii.tBox.get(type).get(j);
					
				}
			}
			
		}
		
		for (int i=0; i < cosines.length ; i++){
			for (int j=0; j < cosines[i].length; j++){
				// Zero cells are skipped, so a sentence of length 0 never divides 0 by 0. A dot
				// product of 2 with lengths sqrt(5) and 1 gives 2 / 2.236 ≈ 0.894.
				if ( cosines[i][j] != 0f){
					cosines[i][j] = cosines[i][j] / 	(text_magnitudes.get(i) * text_magnitudes.get(j));
				}
			}
		}
		
	}
	
	public static void main(String[] args) throws IOException{
		
		DetProcessSent process = new DetProcessSentCosinePOTUSELESS();
		
		process.setArguments(args);
		
		process.loadDocuments();
		process.loadIndex();
		process.calcSimilarities();
		
		Reporter.report("PROCESS DONE");
		
	}
	
	
}
