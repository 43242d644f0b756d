/*
 * Compares two texts by the Jaccard similarity of their winnowing fingerprints. Each text is
 * stripped of punctuation and whitespace, and every 50-character substring is Rabin-hashed. The
 * smallest hash of each window of 100 consecutive hashes is kept once per position. The resulting
 * hash values, as strings, form the set passed with the other text's set to JaccardSimilarity.
 */
package es.telvelor.similarity.monoNotWorkingYEt;

import es.telvelor.common.strings.RabinHashFunction;
import es.telvelor.similarity.mono.JaccardSimilarity;
import es.telvelor.similarity.mono.SimilarityMeasure;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;

public class WinnowingFing extends SimilarityMeasure
{
	
	//////////////////////////////////////////////////
	//			WINNOWING						//////
	//////////////////////////////////////////////////	
	
	final static int k=50;							// length of the hashed k-grams
	final static int w=100;							// winnowing window size
	final static JaccardSimilarity jaccard = new JaccardSimilarity();
											
/**********Winnowing*/
	private String removeSpecialChars(String text) {
		text = text.replaceAll("[\\.,¿?¡!:;\\-—\\(\\)\\[\\]'\"/\\\\·\\s।]","");
		return text;
	}

	private ArrayList<Long> getHashes(String content) {		 
		ArrayList<Long> result = new ArrayList<Long>();		
		RabinHashFunction rabin = new RabinHashFunction();
		// A text of L characters after stripping gives L - 49 hashes, or one whole-string hash
		// when it is shorter than 50.
		for (int i = 0; i < Math.max(1, content.length()-k+1); i++) {
			result.add(rabin.hash(content.substring(i, Math.min(content.length(), i+k))));
		}
		if (result.size()==0) System.out.println("");
		return result;
	}
		
	private TreeMap<Integer, Long> getMinHashes(ArrayList<Long> hashes) {
		TreeMap<Integer, Long> result = new TreeMap<Integer, Long>();
		for (int i = 0; i < Math.max(1, hashes.size()-w+1); i++) {
			Integer minPos = null; 
			for (int k = 0; k < Math.min(hashes.size(), w); k++) {
				// Ties resolve to the rightmost minimum, and 250 hashes give 151 windows.
				if (minPos == null || hashes.get(i+k) <= hashes.get(minPos)) {
					minPos = i+k;
				}
			}
			if (!result.containsKey(minPos)) {
				result.put(minPos, hashes.get(minPos));
			}
		}
		return result;
	}


    public Set<String> calculateHash(String s){

      s = removeSpecialChars(s);
      ArrayList<Long> hashes=getHashes(s);
      TreeMap<Integer, Long> minHashes =getMinHashes(hashes);
        
      Set<String> set_s = new HashSet<String>();
      // Only hash values enter the set, so a value selected more than once counts once in the
      // comparison.
      for (Integer i : minHashes.keySet())
        set_s.add(minHashes.get(i).toString());

		
      return set_s;
	}
	

	@Override
	public double compare(String s1, String s2)
	{
		Set<String> set_s1 = calculateHash(s1);
		Set<String> set_s2 = calculateHash(s2);

		return jaccard.compare(set_s1, set_s2);
	}

	
	
	public static void main(String[] args) throws Exception
	{
	}

}
