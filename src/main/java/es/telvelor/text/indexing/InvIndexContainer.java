package es.telvelor.text.indexing;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Serializable inverted index from a character n-gram to fragment index and relative frequency, as
 * filled by Preprocessing.
 */
public class InvIndexContainer implements Serializable {

	private static final long serialVersionUID = 6660736726314785198L;
	public HashMap<String,HashMap<Integer, Double>> tBox = new HashMap<String, HashMap<Integer, Double>>();
}
