/*
 * Checks syllable counts for Spanish and English: diphthongs, hiatus, triphthongs, silent e, y as
 * a vowel, and tokens with punctuation or without letters.
 */
package es.telvelor.utils.text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SyllableTest {

	@Test
	public void spanishJoinsDiphthongsAndSplitsHiatus() {
		assertEquals(2, Syllable.getSyllable("ciudad", "es"));
		assertEquals(2, Syllable.getSyllable("aire", "es"));
		// The accent on í breaks the diphthong, giving pa-ís; aéreo splits every vowel, while
		// averiguáis keeps "uáis" as one syllable.
		assertEquals(2, Syllable.getSyllable("país", "es"));
		assertEquals(4, Syllable.getSyllable("aéreo", "es"));
		assertEquals(4, Syllable.getSyllable("averiguáis", "es"));
		assertEquals(1, Syllable.getSyllable("y", "es"));
		assertEquals(2, Syllable.getSyllable("reyes", "es"));
	}

	@Test
	public void englishCountsVowelGroupsWithoutASilentE() {
		assertEquals(1, Syllable.getSyllable("make", "en"));
		assertEquals(2, Syllable.getSyllable("table", "en"));
		assertEquals(2, Syllable.getSyllable("agree", "en"));
		assertEquals(1, Syllable.getSyllable("the", "en"));
		assertEquals(3, Syllable.getSyllable("beautiful", "en"));
		assertEquals(1, Syllable.getSyllable("rhythm", "en"));
		// A word with no vowel still counts one syllable, unlike a token with no letters at all.
		assertEquals(1, Syllable.getSyllable("tsk", "en"));
	}

	@Test
	public void punctuationIsIgnoredAndATokenWithoutLettersCountsNothing() {
		assertEquals(2, Syllable.getSyllable("¡Hola!", "es"));
		assertEquals(0, Syllable.getSyllable("1892,", "es"));
		assertEquals(0, Syllable.getSyllable("", "en"));
	}
}
