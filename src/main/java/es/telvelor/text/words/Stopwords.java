package es.telvelor.text.words;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A stop-word list; each language fills stop_words in a static block.
 */
public abstract class Stopwords {

	/**
	 * The set is static, so every subclass that does not override getStopwords shares this one
	 * set.
	 */
	protected static Set<String> stop_words = new HashSet<String>();

	/**
	 * The list of this language; a subclass that keeps its own set returns it here.
	 */
	protected Set<String> getStopwords() {
		return stop_words;
	}

	/**
	 * Removes the stop words from the list in place.
	 */
	public void removeStopwords(List<String> tokens) {
		tokens.removeAll(getStopwords());
	}
}
