/*
 * Scores word overlap as Jaccard's coefficient: distinct shared tokens divided by all distinct
 * tokens of both sets. The string overload splits on single spaces into sets and delegates to the
 * set version.
 */
package es.telvelor.similarity.mono;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class JaccardSimilarity extends SimilarityMeasure{
	
	public JaccardSimilarity()
	{	
	}
		
	@Override
	public double compare(Set<String> s1, Set<String> s2) {
		
		Set<String> union = new HashSet<String>();
			
		int iStr1Voc = s1.size();
		int iStr2Voc = s2.size();
		
		union.addAll(s1);
		union.addAll(s2);
		
		// The intersection size is |s1| + |s2| - |union|. For example, {a,b,c} and {b,c,d} give 3
		// + 3 - 4 = 2, so the result is 2/4 = 0.5. Two empty sets give 0/0, which is NaN.
		double intersection_size = iStr1Voc + iStr2Voc;
		intersection_size = intersection_size - union.size();
		return intersection_size / union.size();
	}
	
	public double compare(String s1, String s2) {
		Set<String> s1Vocabulary = new HashSet<String>();
		Set<String> s2Vocabulary = new HashSet<String>();
		
		// Punctuation stays attached to the words, so "sentence." and "sentence" are different
		// tokens.
		s1Vocabulary.addAll(Arrays.asList(s1.split(" ")));
		s2Vocabulary.addAll(Arrays.asList(s2.split(" ")));
		
		return this.compare(s1Vocabulary, s2Vocabulary);	
	}
	
	public static void main(String[] args) throws Exception
	{
		JaccardSimilarity jaccard = new JaccardSimilarity();
		
		String s1 = "this is a test sentence. And another sentence";
		String s2 = "this is another test sentence. And other fragment";
		
		System.out.println(jaccard.compare(s1, s2));	
	}
}
