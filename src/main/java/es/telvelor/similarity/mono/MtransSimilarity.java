/*
 * Scores two word sets by the number of shared words, minus 0.1 for each word found in only one
 * set, floored at zero. Unlike Jaccard, the score is not bounded by 1. The string overload splits
 * on single spaces and delegates to the set version.
 */
package es.telvelor.similarity.mono;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class MtransSimilarity extends SimilarityMeasure{

	@Override
	public double compare(Set<String> qVoc, Set<String> fVoc) {

		Set<String> intersection = new HashSet<String>();
		Set<String> difference = new HashSet<String>();
		
		intersection.addAll(qVoc);
		intersection.retainAll(fVoc);
		
		double sumW = intersection.size();
		difference.addAll(qVoc);
	    difference.removeAll(fVoc);
		sumW -= difference.size() * 0.1 ;
		
		// The same set is reused for the second direction, so it must be emptied first.
		difference.clear();
		difference.addAll(fVoc);
		difference.removeAll(qVoc);
		sumW -= difference.size() * 0.1;
		
		// For the strings in main, 4 words are shared and "a" and "another" each appear in one set
		// only, giving 4 - 0.1 - 0.1, about 3.8.
		return Math.max(0, sumW);
	}
	
	public double compare(String s1, String s2) {
		Set<String> s1Vocabulary = new HashSet<String>();
		Set<String> s2Vocabulary = new HashSet<String>();
		
		s1Vocabulary.addAll(Arrays.asList(s1.split(" ")));
		s2Vocabulary.addAll(Arrays.asList(s2.split(" ")));
		
		return this.compare(s1Vocabulary, s2Vocabulary);	
	}
	
	
	
	public static void main(String[] args) throws Exception
	{
		MtransSimilarity mt = new MtransSimilarity();
		
		String s1 = "this is a test sentence";
		String s2 = "this is another test sentence";
		
		System.out.println(mt.compare(s1, s2));	
	}
}
