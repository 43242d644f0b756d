/*
 * Tests measures that load a TermFrequency collection from disk. saveCollection builds two
 * documents, d1 with a, a, b and d2 with b, c, saves them once before all tests and keeps d1's
 * counts; the cosine test instead writes its own collection where its main reads it and deletes it
 * afterwards. Expected scores are computed from these counts.
 */
package es.telvelor.similarity;

import static org.junit.Assert.assertEquals;

import es.telvelor.common.io.FileIO;
import es.telvelor.similarity.common.Configuration;
import es.telvelor.similarity.monoNotWorkingYEt.CosineSimilarity;
import es.telvelor.similarity.monoNotWorkingYEt.Okapi;
import es.telvelor.similarity.monoNotWorkingYEt.WchunkOverlapSimilarity;
import es.telvelor.similarity.weighting.TermFrequency;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Measures that read a saved TermFrequency: the test copy of similarity.properties points the
 * clean corpus at junit-corpus/clean in the working directory.
 */
public class TermFrequencyMeasuresTest {

	/**
	 * d1's term counts, a 2 and b 1, copied from the collection before it is saved.
	 */
	private static HashMap<String, Double> d1;

	@BeforeClass
	public static void saveCollection() throws Exception {
		TermFrequency<String> tf = new TermFrequency<String>();
		tf.addDocument("d1", Arrays.asList("a", "a", "b"));
		tf.addDocument("d2", Arrays.asList("b", "c"));
		d1 = new HashMap<String, Double>(tf.getTermsFromDocument("d1"));
		// The folder is created first because writeObject does not create parents.
		Configuration.getCorpusCleanPath().mkdirs();
		FileIO.writeObject(tf, new File(Configuration.getCorpusCleanPath(), "en-tf.obj"));
	}

	@Test
	public void cosineMainComparesTwoDocumentsOfTheSavedCollection() throws Exception {
		TermFrequency<String> tf = new TermFrequency<String>();
		tf.addDocument("25-296667773", Arrays.asList("a", "b"));
		tf.addDocument("25-290627442", Arrays.asList("a"));
		// main compares the two document ids stored here; vectors {a: 1, b: 1} and {a: 1} give 1 /
		// (sqrt 2 × 1) = 1/sqrt 2.
		File file = new File("D:\\wikiCorpus\\clean\\en-tf.obj");
		FileIO.writeObject(tf, file);
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// main prints its score, so System.out is captured, then restored and the file removed in
		// finally.
		System.setOut(new PrintStream(buf));
		try {
			CosineSimilarity.main(new String[0]);
		} finally {
			System.setOut(out);
			file.delete();
		}
		assertEquals(1 / Math.sqrt(2), Double.parseDouble(buf.toString().trim()), 1e-12);
	}

	@Test
	public void okapiScoresAQueryAgainstADocumentOfTheCollection() throws Exception {
		Okapi okapi = new Okapi(Locale.ENGLISH);
		HashMap<String, Double> query = new HashMap<String, Double>();
		query.put("a", 1.0);
		// tf 2/3 in a document of length 3, average length 2.5, idf ln 2
		double tf = 2 / 3.0;
		// BM25 with k1 = 1.2 and b = 0.75: d1 has length 3 against the average (3 + 2) / 2 = 2.5,
		// so the length factor is 0.25 + 0.75 × 1.2 = 1.15, and a, found in one of the two
		// documents, has idf ln 2.
		double expected = Math.log(2) * (2.2 * tf / (1.2 * (0.25 + 0.75 * 3 / 2.5) + tf)) * 1.5;
		assertEquals(expected, okapi.compare(query, d1), 1e-12);
		query.put("b", 1.0);
		// b is in every document: idf 0 adds nothing
		assertEquals(expected, okapi.compare(query, d1), 1e-12);
	}

	@Test
	public void okapiAndChunkOverlapMainsReadTheSavedCollection() throws Exception {
		// The test passes when neither main throws.
		Okapi.main(new String[0]);
		WchunkOverlapSimilarity.main(new String[0]);
	}
}
