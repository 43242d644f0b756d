package es.telvelor.text.indexing;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Serializable inverted index of the same shape, keyed by integers instead of n-gram strings.
 */
public class InvIndexContainerInt implements Serializable {

	private static final long serialVersionUID = 6660736726314785198L;
	public HashMap<Integer,HashMap<Integer, Double>> tBox = new HashMap<Integer, HashMap<Integer, Double>>();
}
