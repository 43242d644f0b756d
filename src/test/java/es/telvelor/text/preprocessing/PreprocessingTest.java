package es.telvelor.text.preprocessing;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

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
		assertEquals(Arrays.asList("gatos", "comian", "pescado"), Arrays.asList(pre.getTokens()));
		pre.stem();
		assertEquals(Arrays.asList("gat", "comi", "pesc"), Arrays.asList(pre.getTokens()));
	}
}
