package es.telvelor.utils.text;

/**
 * Counts the syllables of a word: Spanish rules for "es", English rules for any other language.
 */
public class Syllable {

	/**
	 * Punctuation is ignored; a token without letters has 0 syllables and a word with letters at
	 * least 1.
	 */
	public static int getSyllable(String word, String lingua) {
		// Lower-casing comes first so the vowel lists need only lower-case letters, and digits and
		// apostrophes are dropped too.
		String w = word.toLowerCase().replaceAll("[^\\p{L}]", "");
		if (w.length() == 0)
			return 0;
		int count = "es".equals(lingua) ? countSpanish(w) : countEnglish(w);
		return Math.max(1, count);
	}

	/**
	 * One syllable per vowel nucleus: a weak vowel (i, u, ü, or y not before a vowel) joins the
	 * vowel beside it in a diphthong, while two strong vowels (a, e, o, or an accented one) are a
	 * hiatus. "ciudad" gives 2, "país" 2, "aéreo" 4.
	 */
	private static int countSpanish(String w) {
		int count = 0;
		boolean prevVowel = false, prevStrong = false;
		for (int i = 0; i < w.length(); i++) {
			char c = w.charAt(i);
			boolean strong = "aeoáéíóú".indexOf(c) >= 0;
			boolean weak = "iuü".indexOf(c) >= 0
					|| (c == 'y' && (i + 1 == w.length() || "aeiouáéíóúü".indexOf(w.charAt(i + 1)) < 0));
			if (!strong && !weak) {
				prevVowel = false;
				continue;
			}
			// A count starts after a consonant, or when a strong vowel follows a strong one, so
			// "ae" counts 2 and "ai" counts 1.
			if (!prevVowel || (strong && prevStrong))
				count++;
			prevVowel = true;
			prevStrong = strong;
		}
		return count;
	}

	/**
	 * One syllable per group of vowels (y included); a silent final "e" is not counted, unless
	 * it follows another vowel or closes a consonant + "le" ending: "make" gives 1, "table" 2.
	 */
	private static int countEnglish(String w) {
		int count = 0;
		boolean prevVowel = false;
		for (char c : w.toCharArray()) {
			boolean vowel = "aeiouy".indexOf(c) >= 0;
			if (vowel && !prevVowel)
				count++;
			prevVowel = vowel;
		}
		int n = w.length();
		// count > 1 keeps "the" at 1 and guarantees n >= 3, so the index n - 2 is always in range.
		if (count > 1 && w.endsWith("e") && "aeiouy".indexOf(w.charAt(n - 2)) < 0
				&& !(w.endsWith("le") && n > 2 && "aeiouy".indexOf(w.charAt(n - 3)) < 0))
			count--;
		return count;
	}
}
