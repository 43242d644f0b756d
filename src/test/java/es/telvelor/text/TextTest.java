/*
 * Checks the text package's language tools against fixed short inputs. These are the tokenizers,
 * sentence splitters, Snowball stemming, stopword lists, character and word n-grams, the
 * cross-language preprocessors and the Apertium translator. Most tests build one tool, feed it a
 * string and compare exact tokens, vocabularies or weights. The n-gram test writes its dictionary
 * into a temporary folder that is new for each test.
 */
package es.telvelor.text;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.telvelor.text.grams.CharNgrams;
import es.telvelor.text.grams.Ngrams;
import es.telvelor.text.grams.WordNgrams;
import es.telvelor.text.preprocessing.cross.PreprocessingClcng;
import es.telvelor.text.preprocessing.cross.PreprocessingCognateness;
import es.telvelor.text.preprocessing.cross.PreprocessingTransMono;
import es.telvelor.text.sentence.SentenceDe;
import es.telvelor.text.sentence.SentenceEn;
import es.telvelor.text.stemmer.SnowballStemmer;
import es.telvelor.text.tokenizer.TokenizerDe;
import es.telvelor.text.tokenizer.TokenizerEn;
import es.telvelor.text.tokenizer.TokenizerHi;
import es.telvelor.text.translation.ApertiumTranslator;
import es.telvelor.text.words.StopwordsEnglish;
import es.telvelor.text.words.StopwordsSpanish;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void tokenizersUseTheirModels() throws Exception {
		assertArrayEquals(new String[] {"This", "test", ",", "is", "over", "."},
				new TokenizerEn().tokenizeSentence("This test, is over."));
		assertArrayEquals(new String[] {"Die", "Stadt", "ist", "groß", "."},
				new TokenizerDe().tokenizeSentence("Die Stadt ist groß."));
	}

	@Test
	public void sentenceSplittersUseTheirModels() throws Exception {
		// The period inside "2.0" must not end a sentence, so three sentences are expected.
		assertEquals(3, new SentenceEn().getSentences("This is a test. Does 2.0 start here? It ends here!").length);
		assertArrayEquals(new String[] {"Paris ist die Hauptstadt.", "Der Fluss teilt die Stadt."},
				new SentenceDe().getSentences("Paris ist die Hauptstadt. Der Fluss teilt die Stadt."));
	}

	@Test
	public void snowballStemmerLoadsTheStemmerOfTheLocale() {
		assertEquals("run", new SnowballStemmer(Locale.ENGLISH).stem("running"));
		// Locale lowercases the language "ES", so it still selects the Spanish stemmer.
		assertEquals("comprend", new SnowballStemmer(new Locale("ES")).stem("comprendería"));
		assertEquals("lop", new SnowballStemmer(new Locale("nl")).stem("lopen"));
		// no stemmer for the language: the word comes back unchanged
		assertEquals("running", new SnowballStemmer(new Locale("pl")).stem("running"));
	}

	@Test
	public void stopwordListsOfEachLanguageStayApart() {
		// Building the Spanish list first checks that it does not leak into the English one:
		// "son", "sea" and "de" survive English removal and go only with the Spanish list.
		new StopwordsSpanish();
		List<String> words = new ArrayList<String>(Arrays.asList("the", "son", "sea", "of", "de"));
		new StopwordsEnglish().removeStopwords(words);
		assertEquals(Arrays.asList("son", "sea", "de"), words);
		new StopwordsSpanish().removeStopwords(words);
		assertEquals(Arrays.asList(), words);
	}

	@Test
	public void charNgramsKeepTheirCodesInTheDictionaryFile() throws Exception {
		String dict = new File(tmp.getRoot(), "dict.obj").getPath();
		Ngrams ng = new CharNgrams();
		ng.setParameters(new String[] {tmp.getRoot().getPath(), dict, "3"});
		// Codes follow first appearance: "ababa" yields aba, bab, aba, hence 0, 1, 0; a string
		// shorter than n yields null.
		ng.chargeDictionary();
		assertArrayEquals(new int[] {0, 1, 0}, ng.getNgramInts("ababa"));
		assertEquals(null, ng.getNgramInts("ab"));
		ng.saveDictionary();

		Ngrams again = new CharNgrams();
		again.setParameters(new String[] {tmp.getRoot().getPath(), dict, "3"});
		again.chargeDictionary();
		// "babc" gives bab and abc; bab keeps its saved code 1, and abc takes the next code, 2.
		assertArrayEquals(new int[] {1, 2}, again.getNgramInts("baba".substring(0, 3) + "c"));
	}

	@Test
	public void wordNgramsSlideOverTheWords() throws Exception {
		Ngrams ng = new WordNgrams();
		ng.setN("2");
		assertArrayEquals(new String[] {"esta es", "es solo", "solo una", "una prueba"},
				ng.getNgramStrings("esta es solo una prueba"));
		ng.setN("1");
		assertEquals(2.0, ng.getNgramStringsFreq(new String[] {"a", "b", "a"}).get("a"), 0);

		// n above the words of its sentence
		PrintStream err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// System.err is swapped for a buffer and restored in finally, so the message can be
		// compared and later tests still print normally.
		System.setErr(new PrintStream(buf, true));
		try {
			WordNgrams.main(new String[] {"corpus", "dict.obj", "20"});
		} finally {
			System.setErr(err);
		}
		assertEquals("token shorter than n", buf.toString().trim());
	}

	@Test
	public void clcngIndexesRelativeTrigramFrequenciesOfTheNormalisedText() throws Exception {
		PreprocessingClcng pre = new PreprocessingClcng("en");
		pre.loadText(new String[] {"Ábc-d ab"});
		assertEquals(new HashSet<String>(Arrays.asList("abc", "bcd", "cda", "dab")), pre.getVocabulary());
		// Lowercasing and dropping the accent, hyphen and space leave "abcdab", whose four
		// trigrams each have frequency 1/4; the magnitude is √(4·0.25²) = 0.5.
		assertEquals(0.25, pre.getTokenValues("bcd").get(0), 1e-9);
		assertEquals(0.5, pre.getMagnitude(0), 1e-9);
	}

	@Test
	public void cognatenessIndexesTheCognatesOfTheTokens() throws Exception {
		PreprocessingCognateness pre = new PreprocessingCognateness("en", false);
		// "the" and ";" are expected to vanish, while "Testing" is indexed as "test" with weight
		// 0.25 in document 0.
		pre.loadText("Testing the 1892 ;");
		Map<Integer, Double> test = pre.getTokenValues("test");
		assertEquals(new HashSet<String>(Arrays.asList("test", "1892")), pre.getVocabulary());
		assertEquals(0.25, test.get(0), 1e-9);
	}

	@Test
	public void clcngTransliteratesGreek() throws Exception {
		PreprocessingClcng pre = new PreprocessingClcng("el");
		pre.loadText(new String[] {"Η Ελλάδα"});
		// The text must come out as "eellada": accent dropped, space removed, and trigrams running
		// across the word boundary.
		assertEquals(new HashSet<String>(Arrays.asList("eel", "ell", "lla", "lad", "ada")), pre.getVocabulary());
	}

	@Test
	public void hindiTokensSplitOnSpacesAndPunctuation() {
		// The double space yields no empty token, and the comma and the danda become tokens of
		// their own.
		assertArrayEquals(new String[] {"भारत", "एक", "देश", "है", ",", "सच", "है", "।"},
				new TokenizerHi().tokenizeSentence("भारत एक  देश है, सच है।"));
	}

	@Test
	public void transMonoIndexesTheEnglishStemsOfTheApertiumTranslation() throws Exception {
		PreprocessingTransMono pre = new PreprocessingTransMono("es", false);
		// The Spanish text is translated to English before stemming, so English stems appear but
		// neither the Spanish "este" nor the English stopword "is".
		pre.loadText("Este es un texto muy simple.");
		assertTrue(pre.getVocabulary().contains("text"));
		assertTrue(pre.getVocabulary().contains("simpl"));
		assertFalse(pre.getVocabulary().contains("este"));
		assertFalse(pre.getVocabulary().contains("is"));
	}

	@Test(expected = UncheckedIOException.class)
	public void apertiumFailsForAPairItDoesNotHave() {
		new ApertiumTranslator("es", "fi").translate("hola");
	}
}
