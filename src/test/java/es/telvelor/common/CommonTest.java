/*
 * Unit tests for the common helpers: hashing, cognates, character n-grams, progress reporting,
 * arithmetic, growable arrays, ranking by value and the saved n-gram dictionary. Each test builds
 * its own inputs and checks values that can be worked out by hand, so each doubles as a worked
 * example of the helper it calls.
 */
package es.telvelor.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import es.telvelor.common.operations.Arith;
import es.telvelor.common.operations.CommonOperations;
import es.telvelor.common.report.Reporter;
import es.telvelor.common.strings.CharacterNgrams;
import es.telvelor.common.strings.Ngrams;
import es.telvelor.common.strings.RabinHashFunction;
import es.telvelor.common.strings.SimardCognateness;
import es.telvelor.common.strings.StringUtils;
import es.telvelor.common.structures.DynamicArrayOfDouble;
import es.telvelor.common.structures.DynamicMatrixOfInt;
import es.telvelor.common.structures.Pair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommonTest {

	/**
	 * TemporaryFolder gives each test a fresh folder and deletes it afterwards, so the dictionary
	 * file never carries over between runs.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void rabinHashAgreesAcrossItsInputs() throws Exception {
		RabinHashFunction h = new RabinHashFunction();
		String s = "El curioso incidente del perro a la medianoche";
		// The same text as a String or as its char array must hash alike, as must a byte array and
		// a stream of those bytes, while one added character must change the hash.
		assertEquals(h.hash(s), h.hash(s.toCharArray()));
		assertNotEquals(h.hash(s), h.hash(s + "."));
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		assertEquals(h.hash(bytes), h.hash(new ByteArrayInputStream(bytes)));
		// each byte of an eight-byte block keeps its own place in the 64 bits
		assertNotEquals(h.hash(new byte[] {1, 0, 0, 0, 0, 0, 0, 0}), h.hash(new byte[] {0, 0, 0, 0, 1, 0, 0, 0}));
		// A block with only its last byte set must differ from one with every byte set.
		assertNotEquals(h.hash(new byte[] {0, 0, 0, 0, 0, 0, 0, -1}), h.hash(new byte[] {-1, -1, -1, -1, -1, -1, -1, -1}));
	}

	@Test
	public void simardCognatesByKindOfToken() {
		// "Testing" is expected to give its first four letters in lower case, "the" nothing, "T8"
		// itself in lower case and ";" itself, except through getCognateNoPunct, which drops it.
		assertEquals("test", SimardCognateness.getCognate("Testing"));
		assertEquals("", SimardCognateness.getCognate("the"));
		assertEquals("t8", SimardCognateness.getCognate("T8"));
		assertEquals(";", SimardCognateness.getCognate(";"));
		assertEquals("", SimardCognateness.getCognateNoPunct(";"));
	}

	@Test
	public void characterNgramsOfTheTrimmedText() {
		// The spaces around "abcd" are trimmed first, leaving "abc" and "bcd"; a text shorter than
		// n gives no n-grams unless the constructor flag is true, which yields the text itself.
		assertEquals(Arrays.asList("abc", "bcd"), new CharacterNgrams().getNgrams(" abcd ", 3));
		assertEquals(Arrays.asList(), new CharacterNgrams().getNgrams("ab", 3));
		assertEquals(Arrays.asList("ab"), new CharacterNgrams(true).getNgrams("ab", 3));
	}

	@Test
	public void reporterWritesOnMultiplesOnly() {
		// System.err is swapped for a buffer and restored in finally, so a failing call cannot
		// leave later tests writing into the buffer.
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out));
		try {
			for (int i = 0; i < 5; i++)
				Reporter.reportIfModule("file " + i, i, 2);
		} finally {
			System.setErr(err);
		}
		// Only calls 0, 2 and 4, the multiples of 2, are expected to print, each line led by a
		// date, another token and " :\t".
		assertTrue(out.toString().matches("(?s)\\d{4}-\\d\\d-\\d\\d \\S+ :\tfile 0\n.* :\tfile 2\n.* :\tfile 4\n"));
	}

	@Test
	public void arithmeticAndStringHelpers() {
		// For 2 and 4 the mean is 3 and the deviation 1, the population form sqrt(((2-3)^2 +
		// (4-3)^2) / 2); the sample form would give about 1.41.
		assertArrayEquals(new double[] {3, 1}, Arith.mean_std_dev(new Integer[] {2, 4}), 0);
		assertEquals(6.0, Arith.sum(new Integer[] {1, 2, 3}), 0);
		assertEquals(2, StringUtils.matchStrings("Alicia", "Alain"));
		assertEquals("17", CommonOperations.getFileID("/corpus/q_17_a.txt"));
		// 1.25 is exact in binary, so getting 1.3 shows the tie rounds up.
		assertEquals(1.3, CommonOperations.round(1.25, 1), 0);
	}

	@Test
	public void dynamicStructuresGrowOnWrite() {
		DynamicArrayOfDouble a = new DynamicArrayOfDouble();
		// Writing index 10 grows the array to length 11; reading index 50, past the end, gives 0.0
		// instead of throwing.
		a.put(10, 1.5);
		assertEquals(11, a.length());
		assertEquals(0.0, a.get(50), 0);
		assertEquals(1.5, a.getArray()[10], 0);

		DynamicMatrixOfInt m = new DynamicMatrixOfInt(2);
		// Row 5 becomes {0, 7} with the untouched cell left 0, and the length counts rows up to
		// the highest written, 6.
		m.put(5, 1, 7);
		m.putRow(2, new int[] {3, 4});
		assertEquals(6, m.length());
		assertEquals(3, m.get(2));
		assertArrayEquals(new int[] {0, 7}, m.getArray()[5]);
	}

	@Test
	public void sortByValueReverseRanksHighestFirst() {
		ArrayList<Pair<Integer, Double>> l = new ArrayList<Pair<Integer, Double>>();
		l.add(new Pair<Integer, Double>(0, 0.2));
		l.add(new Pair<Integer, Double>(1, 0.9));
		l.add(new Pair<Integer, Double>(2, 0.5));
		// Sorting by the Double in descending order puts 1 (0.9) first, then 2 (0.5), then 0
		// (0.2).
		CommonOperations.sortByValueReverse(l);
		assertEquals(Integer.valueOf(1), l.get(0).getA());
		assertEquals(Integer.valueOf(0), l.get(2).getA());
	}

	@Test
	public void ngramCodesSurviveTheDictionaryFile() throws Exception {
		File dict = new File(tmp.getRoot(), "ngrams.obj");
		Ngrams ng = new Ngrams(dict, 2);
		// The bigrams of "AbAb" at positions 0 and 2 are equal and share code 0; the one between
		// them gets 1.
		assertArrayEquals(new int[] {0, 1, 0}, ng.getNgramInts("AbAb"));
		Ngrams.saveDictionary();
		// "bab".substring(0, 2) + "c" is "bac": "ba" must keep code 1 from the reloaded file,
		// which matches the earlier "bA" only if case is ignored, and the new "ac" takes the next
		// code, 2.
		assertArrayEquals(new int[] {1, 2}, new Ngrams(dict, 2).getNgramInts("bab".substring(0, 2) + "c"));
	}
}
