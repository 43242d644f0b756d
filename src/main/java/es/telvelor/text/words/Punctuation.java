package es.telvelor.text.words;

import es.telvelor.common.check.CheckString;

public class Punctuation {

	/**
	 * True when every character of the token is a punctuation mark, e.g. "..." or "¿?".
	 */
	public static boolean onlyPunctuation(String token) {
		// An empty token has no character that can fail the check, so it gives true.
		for (char c : token.toCharArray())
			if (!CheckString.isPunctuation(c))
				return false;
		return true;
	}
}
