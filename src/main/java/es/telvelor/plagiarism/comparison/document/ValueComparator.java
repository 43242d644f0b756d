package es.telvelor.plagiarism.comparison.document;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders the keys of a map by their values, highest first; equal values fall back to the key
 * order, so a TreeMap built on it keeps every key.
 */
public class ValueComparator implements Comparator<Integer> {

	private Map<Integer, Double> base;

	public ValueComparator(Map<Integer, Double> base) {
		this.base = base;
	}

	public int compare(Integer a, Integer b) {
		// Every compared key must be in base, because a missing key gives null here and a
		// NullPointerException.
		int byValue = base.get(b).compareTo(base.get(a));
		return byValue != 0 ? byValue : a.compareTo(b);
	}
}
