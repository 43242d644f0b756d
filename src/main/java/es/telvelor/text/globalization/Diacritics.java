package es.telvelor.text.globalization;

import java.text.Normalizer;

public class Diacritics {

	/**
	 * Decomposes the text and drops the combining marks, so "é" becomes "e" and "ç" becomes "c".
	 */
	public static String removeDiacritics(String text) {
		// Letters without a decomposition, such as "ø" or "ß", are kept unchanged.
		return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}
}
