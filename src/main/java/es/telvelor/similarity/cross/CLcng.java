/*
 * Compares two texts by the cosine of their character n-gram frequency vectors. Each text loses
 * its diacritics and every character that is not an ASCII letter or digit, is cut into n-grams,
 * and is counted into a map. loadTextA and loadTextB store one map each, and the cosine measure
 * then compares the two maps.
 */
package es.telvelor.similarity.cross;

import es.telvelor.common.strings.CharacterNgrams;
import es.telvelor.similarity.monoNotWorkingYEt.CosineSimilarity;
import es.telvelor.text.globalization.Diacritics;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CLcng extends CrossSimilarity{
	private Map<String,Double> text_A;
	private Map<String,Double> text_B;
	private int n;
	private CharacterNgrams cngrams = new CharacterNgrams(true);
	private CosineSimilarity cosine = new CosineSimilarity();
	
	public CLcng() throws FileNotFoundException{
		// Defaults to "en" and n = 3.
		this("en", 3);
	}
	
	public CLcng(String lan, int n) throws FileNotFoundException{
		this.n = n;
	}
	
	/**
	 * Builds the frequency map of the character n-grams of the text
	 * @param text
	 */
	private Map<String,Double> text2ngrams(String text){
		Map<String,Double> ng = new HashMap<String,Double>();
		// The regex keeps only ASCII letters and digits, so "this.is, a" becomes "thisisa" before
		// the n-grams are taken.
		text = Diacritics.removeDiacritics(text)
				 		 .replaceAll("[^a-zA-Z0-9]", ""); //we remove spaces,and someother tokens to deal with files like identifiers also
		List<String> enegramas = cngrams.getNgrams(text, n);
		for(String g : enegramas){
			// A first occurrence starts at 0 so that the next line counts it as 1.
			if(!ng.containsKey(g))
				ng.put(g, 0.0);
			ng.put(g, ng.get(g)+1d);
		}
		return ng;
	}
	
	public void loadTextA(String text){
		System.out.println(text);
		this.text_A = text2ngrams(text);
	}
	
	public void loadTextB(String text){
		this.text_B = text2ngrams(text);
	}
	
	/**
	 * Both texts must be loaded first.
	 */
	public double getSimilarity(){
		// text_A and text_B stay null until both load methods have run.
		return cosine.compare(text_A, text_B);
	}
	
	public void calculateSimilarities() throws IOException {
		
	}
	
	public static void main(String[] arg) throws Exception{
		CLcng cng = new CLcng();
		cng.loadTextA("this.is, a very simple non-complex test");
		cng.loadTextB("th\u00eds \u00ees; a very simple non/\u00e7omplex test");
		System.out.println("Similarity: "+cng.getSimilarity());
	}
}
