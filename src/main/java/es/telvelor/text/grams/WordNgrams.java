/*
 * Builds word n-grams by splitting text on single spaces and sliding a window of n words across
 * the array. Each n-gram is its words joined by one space.
 */
package es.telvelor.text.grams;

import java.io.IOException;

public class WordNgrams extends Ngrams {

	
	public WordNgrams () {
		
		
	}
	
	
	@Override
	public String[] getNgramStrings (String t)
	{
		return getNgramStrings (t.split(" "));
	}

	
	@Override
	public String[] getNgramStrings (String[] t)
	{
		if (t.length < this.n)
			return null;
		
		StringBuffer sb = new StringBuffer();
		String ngr[] = new String[t.length - this.n + 1];
		
		// The buffer always holds the current window. Before the next word is appended, the first
		// word's length plus one separator is cut from the front. For the words a bb c with n=2:
		// the buffer holds "a bb", then "bb", then "bb c", giving ["a bb", "bb c"].
		int aux_index = t[0].length();
		for (int i=0; i<this.n; i++)
		{
			sb.append(t[i]).append(" ");
		}
		
		sb.deleteCharAt(sb.length()-1);
		
		ngr[0] = sb.toString();
		
		sb.delete(0, aux_index + 1);
		
		// slide the window: append the next word and drop the first one
		for (int i = this.n-(this.n-1); i<t.length-this.n+1; i++)
		{
			aux_index = t[i].length();
			sb.append(" ").append(t[i + (this.n-1)]);
			ngr[i] = sb.toString().trim();
			sb.delete(0, aux_index+1);
		}
		
		
		return ngr;
	}
	

	public static void main(String[] args) throws IOException, ClassNotFoundException {

		String input = "esta es solo una prueba que ha comenzado a ser realmente interesante";
		Ngrams ng = new WordNgrams();
		ng.setParameters(args);

		System.out.println(input);
		
		try {
			String res[] = ng.getNgramStrings (input);
			for (int i=0; i<res.length; i++)
			{
				System.out.println(res[i] + "\t");
			}
			
		} catch (Exception e) {
			System.err.println ("token shorter than n");
		}
	}
	
}
