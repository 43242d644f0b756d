/*
 * Splits trimmed text into overlapping character n-grams of length n, optionally returning the
 * whole text when it is shorter than n.
 */
package es.telvelor.common.strings;

import es.telvelor.common.check.CheckNumber;

import java.util.ArrayList;
import java.util.List;

public class CharacterNgrams
{
	boolean admitShorterNgrams;

	public CharacterNgrams()
	{
		admitShorterNgrams =false;
	
	}
	
	public CharacterNgrams(boolean admitShorterNgrams)
	{
		this.admitShorterNgrams = admitShorterNgrams;
	}
		
	public List<String> getNgrams(String text, int n)
	{
		// An n of zero ends the JVM through CheckNumber.
		CheckNumber.isNotZero(n);
		List<String> ngr = new ArrayList<String>();
		
		text = text.trim();
		if( admitShorterNgrams && text.length() < n)
		{
			ngr.add(text);
			return ngr;
		}
			
		// Yields length - n + 1 substrings, e.g. abcd with n 3 gives abc and bcd. Shorter text
		// without admitShorterNgrams gives an empty list.
		for(int i=0; i < text.length() - n + 1; i++)
			ngr.add(text.substring(i,i+n));

		return ngr;
	}

	public static void main(String[] args)
	{
		CharacterNgrams cNgrams= new CharacterNgrams();
		List<String> ngrams = cNgrams.getNgrams("abecedario", 3);
		for(String g : ngrams)
		{
			System.out.println(g);
		}
	}

};
