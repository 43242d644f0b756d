/*
 * Reduces a token to a cognate key. Single punctuation characters and tokens with digits are
 * lowercased whole. Letter-only tokens of four or more characters are cut to their first four
 * lowercase letters. Anything else becomes the empty string, and getCognateNoPunct also maps
 * punctuation to the empty string.
 */
package es.telvelor.common.strings;

import es.telvelor.common.check.CheckString;

/* Class to yield the cognate of a word.
 */

public class SimardCognateness {

	private static final int invalid=0;
	private static final int lettDigits=1;
	private static final int justLetters=2;
	private static final int punctuation=3;

	public static String getCognate(String token) {

		if (kindIsPunct(getKind(token)) || kindIsAlphanum(getKind(token)))
			return token.toLowerCase();
		else if (kindIsLetters(getKind(token)))
			return token.toLowerCase().substring(0,4);
		else
			return "";
	}

	public static String getCognateNoPunct(String token) {

		// Compares kinds directly instead of through the kindIs helpers; a punctuation token
		// matches neither branch.
		if (getKind (token) == lettDigits)
			return token.toLowerCase();
		else if (getKind (token) == justLetters)
			return token.toLowerCase().substring(0,4);
		else
			return "";
	}

	private static int getKind(String token) {
		// The checks run in order, so a one-character punctuation token is classed before the
		// digit test. Whatever stringHasDigits accepts is lettDigits before the letter test is
		// tried.
		if (token.length() == 1 
				&& CheckString.isPunctuation(token.charAt(0))) 
			return punctuation;
		if (CheckString.stringHasDigits(token))
			return lettDigits;
		// Letter-only tokens under four characters fall to invalid, which keeps substring(0,4) in
		// the callers within bounds.
		if (CheckString.stringJustLetters(token) && token.length() >= 4)
			return justLetters;
		return invalid;
	}

	private static boolean kindIsPunct(int kind) {
		if (kind == punctuation)
			return true;
		else return false;
	}

	private static boolean kindIsAlphanum(int kind) {
		if (kind == lettDigits)
			return true;
		else return false;
	}

	private static boolean kindIsLetters(int kind) {
		if (kind == justLetters)
			return true;
		else return false;
	}
	public static void main(String [] args) {
		String [] words = {"test","the", "1892", ";"};
		for (String word : words)
			System.out.print(word+" : cognate: " + getCognate(word) + " kind: " + getKind(word) + "\t");
		System.out.println();
		for (String word : words)
			System.out.print(word+" : cognate: " + getCognateNoPunct(word) + " kind: " + getKind(word) + "\t");
	}
}
