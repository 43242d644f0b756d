/*
 * Builds a winnowing fingerprint of a text. Punctuation and whitespace are stripped, every
 * k-character substring is Rabin-hashed, and the smallest hash of each window of w consecutive
 * hashes is kept. Selections are keyed by position, so a minimum shared by overlapping windows
 * counts once. They are then returned as a set of decimal strings. main only prints a sample
 * string's scaled k-gram hashes and their minimum.
 */
package es.telvelor.similarity.monoNotWorkingYEt;

import es.telvelor.common.strings.RabinHashFunction;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class Winn_slides
{
	protected static Properties p = new Properties();

	protected static Logger log = Logger.getLogger("corpus");
	protected Locale lang;
	
	protected TreeMap<String, Double> idf = null;
	
		
	//////////////////////////////////////////////////
	//			WINNOWING						//////
	//////////////////////////////////////////////////	
	
	final static int k=60;							// length of the hashed k-grams
	final static int w=100;							// winnowing window size
	
	
	
/**********Winnowing*/
	private String removeSpecialChars(String text) {
		text = text.replaceAll("[\\.,¿?¡!:;\\-—\\(\\)\\[\\]'\"/\\\\·\\s।]","");
		return text;
	}
	
	
	private ArrayList<Long> getHashes(String content) {		 
		ArrayList<Long> result = new ArrayList<Long>();		
		RabinHashFunction rabin = new RabinHashFunction();
		// Content of length L gives L - k + 1 hashes. Shorter content, including an empty string,
		// yields one hash of the whole string.
		for (int i = 0; i < Math.max(1, content.length()-k+1); i++) {
			result.add(rabin.hash(content.substring(i, Math.min(content.length(), i+k))));
		}
		if (result.size()==0) System.out.println("");
		return result;
	}
	

	private TreeMap<Integer, Long> getMinHashes(ArrayList<Long> hashes) {
		TreeMap<Integer, Long> result = new TreeMap<Integer, Long>();
		// Each start i covers hashes i to i + w - 1, so 150 hashes give 51 windows.
		for (int i = 0; i < Math.max(1, hashes.size()-w+1); i++) {
			Integer minPos = null; 
			for (int k = 0; k < Math.min(hashes.size(), w); k++) {
				// The <= keeps the rightmost position among equal minima. Fewer than w hashes form
				// a single window over all of them.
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
      // Positions are dropped here, so equal hashes chosen at different places merge into one
      // entry.
      for (Integer i : minHashes.keySet())
        set_s.add(minHashes.get(i).toString());
		
      return set_s;
	}
			
	public static void main(String[] args) throws Exception 
	{
		Winn_slides winn= new Winn_slides();
               String s1 ="starwarsisanepicspaceoperafranchiseinitiallyconceivedbygeorgelucasduringthe1970" ;
               String s2 ="starwarsisanepicspaceoperafranchiseinitiallyconceivedbygeorgelucas" ;
               ArrayList<Long> result = new ArrayList<Long>();
               
               RabinHashFunction rabin = new RabinHashFunction();
               long x = 1000000000;  	
               System.out.println(s1.length());
               // s1 has 79 characters, so with k = 60 this yields 20 hashes, each integer-divided
               // by 10^9.
               for (int i = 0; i < Math.max(1, s1.length()-k+1); i++) {
            	   result.add(rabin.hash(s1.substring(i, Math.min(s1.length(), i+k)))/x);
               }
               System.out.println(result.size());
               System.out.println(result);
               
               long min =result.get(0);
               for (Long v: result) {
            	   if (v<min) {
            		   min=v;
            	   }
               }
               System.out.println("min "+min);
	}
}
