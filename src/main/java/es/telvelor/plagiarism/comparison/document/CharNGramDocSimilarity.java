/*
 * Builds inverted indexes of token weights from Spanish-preprocessed text and scores document
 * pairs by cosine similarity. loadIndex fills text_ii, text_magnitudes and files_index from
 * input_files, and calcSimilarities turns them into cosines for pairs within that one set.
 * loadIndexPD builds separate suspicious and source indexes, and calcSimilaritiesPD fills map with
 * suspicious-to-source scores. Each calc reads the inherited fields its load left, so the load
 * must run first.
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

public class CharNGramDocSimilarity extends DetProcessDoc {
	



	@Override
	public void loadIndexPDsrc(int n) throws IOException {

	}

	@Override
	public void mergeObjects(String objectsPath, int expected) throws IOException, ClassNotFoundException {

	}

	@Override
	public void loadIndexPDsusp() throws IOException {

	}

	/**
	 * Documents get ids 0, 1, 2… in input_files order, and the same id keys the postings,
	 * text_magnitudes, files_index and later cosines.
	 */
	@Override
	public void loadIndex() throws IOException {
		Preprocessing preprocess = new PreprocessingSpanish();
		
		Ngrams ng = new WordNgrams();				
		
		ng.setN(String.valueOf(n));
		text_ii = new InvIndexContainer();
		int i = 0;
		for(String in_file : input_files){
			Reporter.reportIfModule("Loading file "+(i), i, 20);
			double this_magnitude = 0.0;
			
			
			preprocess.loadText(FileIO.fileToString(new File(in_file)));
			
			//gets all vertical chunks of n size
			Map<String, Double> ng_map = preprocess.getChunks(preprocess.text);
			
			for(String tok : ng_map.keySet()){
				// Empty tokens add neither a posting nor magnitude.
				if(tok.equals("")) continue;
				// The magnitude is the Euclidean norm of the weights: weights 3 and 4 give
				// sqrt(9+16) = 5.
				this_magnitude += Math.pow(ng_map.get(tok), 2);
				
				if(!text_ii.tBox.containsKey(tok))
					text_ii.tBox.put(tok, new HashMap<Integer, Double>());
				// tBox maps token to (document id to weight).
				text_ii.tBox.get(tok).put(i, ng_map.get(tok));
				
			}
			
			//input magnitude
			text_magnitudes.put(i, Math.sqrt(this_magnitude));
			files_index.put(i++, in_file);

		}


	}

	/**
	 * Indexes the same way as loadIndex but into separate suspicious and source structures.
	 */
	@Override
	public void loadIndexPD() throws IOException {
		Preprocessing preprocessSusp = new PreprocessingSpanish();
		Preprocessing preprocessSrc = new PreprocessingSpanish();
		Ngrams ng = new WordNgrams();		
		
		ng.setN(String.valueOf(n));
		text_ii_susp = new InvIndexContainer();
		int i = 0;
		for(String in_file : suspFiles){
			Reporter.reportIfModule("Loading file "+(i), i, 20);
			double this_magnitude = 0.0;
			
			
			preprocessSusp.loadText(FileIO.fileToString(new File(in_file)));
			
			//gets all vertical chunks of n size
			Map<String, Double> ng_map = preprocessSusp.getChunks(preprocessSusp.text);
			
			for(String tok : ng_map.keySet()){
				if(tok.equals("")) continue;
				this_magnitude += Math.pow(ng_map.get(tok), 2);
				
				if(!text_ii_susp.tBox.containsKey(tok))
					text_ii_susp.tBox.put(tok, new HashMap<Integer, Double>());
				text_ii_susp.tBox.get(tok).put(i, ng_map.get(tok));
				
			}
			
			//input magnitude
			text_magnitudes_susp.put(i, Math.sqrt(this_magnitude));
			files_index_susp.put(i++, in_file);

		}

		text_ii_src = new InvIndexContainer();
		// Source ids restart at 0, so an id names different files in the two sets and each
		// resolves through its own files_index map.
		i = 0;
		for(String in_file : srcFiles){
			Reporter.reportIfModule("Loading file "+(i), i, 20);
			double this_magnitude = 0.0;
			
			
			preprocessSrc.loadText(FileIO.fileToString(new File(in_file)));
			
			//gets all vertical chunks of n size
			Map<String, Double> ng_map = preprocessSusp.getChunks(preprocessSrc.text);
			
			for(String tok : ng_map.keySet()){
				if(tok.equals("")) continue;
				this_magnitude += Math.pow(ng_map.get(tok), 2);
				
				if(!text_ii_src.tBox.containsKey(tok))
					text_ii_src.tBox.put(tok, new HashMap<Integer, Double>());
				text_ii_src.tBox.get(tok).put(i, ng_map.get(tok));
				
			}
			
			//input magnitude
			text_magnitudes_src.put(i, Math.sqrt(this_magnitude));
			files_index_src.put(i++, in_file);

		}

	}

	@Override
	public void calcSimilarities() {
		// The matrix is sized by input_files, so loadIndex must have indexed this same list.
		cosines = new double[input_files.size()][input_files.size()];
		map = new HashMap<Integer,HashMap<Integer,Double>>();// [ni][nj]
				
		Reporter.report("Calculating similarities");
		for(String type : text_ii.tBox.keySet()){

			// A token in only one document is shared by no pair.
			if(text_ii.tBox.get(type).size() == 1) continue;
			Set<Integer> entries_i = text_ii.tBox.get(type).keySet();
			Set<Integer> entries_j = new HashSet<Integer>();
			// A copy, since removing from the keySet view would delete postings.
			entries_j.addAll(text_ii.tBox.get(type).keySet());

			for(int i : entries_i){
				// Removing i first means each unordered pair is summed once, in the cell whose row
				// is the id met first, and the mirror cell stays 0.
				entries_j.remove(i);

				for(int j : entries_j){
					if(i == j) continue;
					// Accumulates the dot product over shared tokens: weights 2 and 3 on one token
					// plus 1 and 1 on another give 7.
					cosines[i][j] += text_ii.tBox.get(type).get(i) * 
							text_ii.tBox.get(type).get(j);
				}                
			}        

		}

		for(int i=0; i<cosines.length; i++){
			for(int j=0; j<cosines[i].length; j++){	        	
				if(cosines[i][j] != 0){
					// Dividing by both magnitudes gives the cosine, e.g. 7/(5*2) = 0.7; zero cells
					// are skipped, which also covers documents without tokens.
					cosines[i][j] = cosines[i][j] /
							(text_magnitudes.get(i)*text_magnitudes.get(j));
				}
			}
		}

	}

	@Override
	public void calcSimilaritiesPD() {

		// map[susp id][src id] holds a score only for pairs sharing at least one token.
		map = new HashMap<Integer,HashMap<Integer,Double>>();// [ni][nj]

		Reporter.report("Calculating similarities");
		for(String type : text_ii_susp.tBox.keySet()){

			Set<Integer> entries_i = text_ii_susp.tBox.get(type).keySet();
			Set<Integer> entries_j = new HashSet<Integer>();

			// A suspicious token absent from the source index leaves entries_j empty and adds
			// nothing.
			if(text_ii_src.tBox.get(type) != null){
				entries_j = text_ii_src.tBox.get(type).keySet();
			}

			for(int i : entries_i){
				// Once map holds i, the stored inner map replaces this fresh one, so scores from
				// earlier tokens are kept and added to.
				HashMap<Integer, Double> inner = new HashMap<Integer, Double>();

				for(int j : entries_j){
					if(map.containsKey(i)){
						inner = map.get(i);
						double value = 0.0;
						if(inner.containsKey(j)){
							value = inner.get(j) + text_ii_susp.tBox.get(type).get(i) * 
									text_ii_src.tBox.get(type).get(j);
						}else{
							value = text_ii_susp.tBox.get(type).get(i) * 
									text_ii_src.tBox.get(type).get(j);
						}

						inner.put(j, value);
						map.put(i, inner);
					}else{
						double value = text_ii_susp.tBox.get(type).get(i) * 
								text_ii_src.tBox.get(type).get(j);

						inner.put(j, value);
						map.put(i, inner);
					}
				}                
			}		
		}

		for(int i : map.keySet()){
			for(int j : map.get(i).keySet()){
				if(map.get(i).get(j) != 0){
					double value = map.get(i).get(j) /
							(text_magnitudes_susp.get(i)*text_magnitudes_src.get(j));
					map.get(i).put(j, value);
				}
			}
		}
	}

	@Override
	public void loadIndexPDsrc() throws IOException {
		
	}

	public static void main(String[] args) throws IOException{

		DetProcessDoc process = new CharNGramDocSimilarity();
		process.setN(3);
		process.setSuspPath("/home/researcher/NLEL/CLCorpus/susp-de/");
		process.setSrcPath("/home/researcher/NLEL/CLCorpus/source-de/");

		// Steps run in dependency order: file lists, both indexes, scores, then display.
		process.loadSuspDocuments();
		process.loadSrcDocuments();

		process.loadIndexPD();

		process.calcSimilaritiesPD();


		process.displaySimilarsPD();

		Reporter.report("PROCESS DONE");
	}

	@Override
	public void prepareCharNGramNEModule(String suspDir, String sourceDir,
			String outputPath) throws IOException {

	}





}
