/*
 * Splits a string into overlapping character n-grams of the length n set on Ngrams. Its main
 * prints each n-gram with the integer code the shared dictionary gives it.
 */
package es.telvelor.text.grams;

import java.io.IOException;

public class CharNgrams extends Ngrams {
	
	public CharNgrams () {
		
	}
	
	@Override
	public String[] getNgramStrings (String t) {
		
		if (t.length() < this.n)
			return null;
		
		// One n-gram starts at each offset from 0 to length-n, so a 14-character input with n=3
		// yields 12 entries. Input shorter than n gives null, which main reports as "token shorter
		// than n".
		String[] ngr = new String [t.length() - this.n + 1];
		for (int i=0; i<t.length() - this.n + 1; i ++)
		{
			ngr[i] = t.substring(i, i+this.n);
		}
		
		return ngr;
		
	}
	
	@Override
	public String[] getNgramStrings (String[] t) {
		
		// TODO implement this method
		
		return null;
		
	}
	
	public static void main(String[] args) throws IOException, ClassNotFoundException {

		Ngrams ng = new CharNgrams();
		ng.setParameters(args);

		ng.chargeDictionary();
		
		String input = "abebebecedario";
		String res[] = ng.getNgramStrings(input);
		int resInt[] = ng.getNgramInts(input);
		try {
			for (int i=0; i<res.length; i++)
			{
				System.out.println(res[i] + "\t" + resInt[i]);
			}
			
			ng.saveDictionary();
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			System.err.println ("token shorter than n");
		}
	}
	
}
