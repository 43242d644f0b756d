/*
 * Checks that the generator emits dictionary features prefixed "city" only for tokens inside a
 * span its name finder reports. "York" at index 4 lies in "New York" and gets two features, while
 * "live" at index 1 gets none.
 */
package opennlp.tools.util.featuregen;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import opennlp.tools.dictionary.Dictionary;
import opennlp.tools.namefind.DictionaryNameFinder;
import opennlp.tools.util.StringList;

import org.junit.Test;

public class InSpanGeneratorTest {

	@Test
	public void tokensInsideAFoundNameGetTheDictionaryFeatures() {
		Dictionary dict = new Dictionary();
		dict.put(new StringList("New", "York"));
		InSpanGenerator gen = new InSpanGenerator("city", new DictionaryNameFinder(dict));
		String[] tokens = {"I", "live", "in", "New", "York"};

		List<String> features = new ArrayList<String>();
		gen.createFeatures(features, tokens, 4, null);
		assertEquals(Arrays.asList("city:w=dic", "city:w=dic=York"), features);

		features.clear();
		gen.createFeatures(features, tokens, 1, null);
		assertEquals(Arrays.asList(), features);
	}
}
