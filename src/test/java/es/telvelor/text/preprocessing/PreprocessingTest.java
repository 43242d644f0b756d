/*
 * Runs the monolingual preprocessors stage by stage (load, tokenize, drop punctuation and
 * stopwords, strip diacritics, stem) and checks the tokens left after each stage. Greek is checked
 * through its trigram vocabulary.
 */
package es.telvelor.text.preprocessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class PreprocessingTest {

	@Test
	public void englishDropsPunctuationAndStopwordsThenStems() throws Exception {
		Preprocessing pre = new PreprocessingEnglish();
		pre.loadText("The cats are running, quickly...");
		pre.tokenize();
		pre.removePunctuation();
		pre.removeStopwords();
		pre.stem();
		assertEquals(Arrays.asList("cat", "run", "quick"), Arrays.asList(pre.getTokens()));
	}

	@Test
	public void spanishDropsStopwordsAndDiacriticsThenStems() throws Exception {
		Preprocessing pre = new PreprocessingSpanish();
		pre.loadText("Los gatos comían pescado... y sí.");
		pre.tokenize();
		pre.removePunctuation();
		pre.removeStopwords();
		pre.removeDiacritics();
		// Diacritics are stripped after stopword removal, so "sí" is dropped as a stopword while
		// "comían" becomes "comian" before stemming.
		assertEquals(Arrays.asList("gatos", "comian", "pescado"), Arrays.asList(pre.getTokens()));
		pre.stem();
		assertEquals(Arrays.asList("gat", "comi", "pesc"), Arrays.asList(pre.getTokens()));
	}

	@Test
	public void greekIsTransliteratedIntoLatinTrigrams() throws Exception {
		Preprocessing pre = new PreprocessingGreek("el", false);
		pre.loadText("Ελλάδα");
		assertEquals(new HashSet<String>(Arrays.asList("ell", "lla", "lad", "ada")), pre.getVocabulary());
	}

	@Test
	public void greekPreprocessingLoadsAndTokenizesItsText() throws Exception {
		Preprocessing pre = new PreprocessingGreek();
		// Two sentences give length 2, and loading alone already yields trigrams such as "tes";
		// tokens are read after an explicit tokenize, and the fourth is "test".
		pre.loadText("This is a test. It has two sentences.");
		assertEquals(2, pre.length());
		assertTrue(pre.getVocabulary().contains("tes"));
		pre.tokenize();
		assertEquals("test", pre.getTokens()[3]);
	}
}
