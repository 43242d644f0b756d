/*
 * Checks the similarity measures on small inputs whose scores can be worked out by hand:
 * cross-language character n-grams, Jaccard and Mtrans word overlap, winnowing fingerprints,
 * Kullback-Leibler distance, term frequencies and the ranking evaluation with its report.
 * Identical inputs are expected at 1 for the overlap measures and at 0 for the distance.
 */
package es.telvelor.similarity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.telvelor.common.operations.CommonOperations;
import es.telvelor.common.structures.Pair;
import es.telvelor.similarity.cross.CLcng;
import es.telvelor.similarity.mono.JaccardSimilarity;
import es.telvelor.similarity.mono.MtransSimilarity;
import es.telvelor.similarity.monoNotWorkingYEt.EvaluationSHOULDNTBEHERE;
import es.telvelor.similarity.monoNotWorkingYEt.KLSimilarity;
import es.telvelor.similarity.monoNotWorkingYEt.WinnowingFing;
import es.telvelor.similarity.weighting.TermFrequency;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class SimilarityTest {

	@Test
	public void clcngIgnoresAccentsAndPunctuation() throws Exception {
		CLcng cng = new CLcng();
		cng.loadTextA("this.is, a very simple non-complex test");
		// Text B differs only by accented letters (í, î, ç) and its punctuation, yet must score
		// 1.0, so both are ignored in the comparison.
		cng.loadTextB("th\u00eds \u00ees; a very simple non/\u00e7omplex test");
		assertEquals(1.0, cng.getSimilarity(), 1e-9);
		cng.loadTextB("another sentence altogether");
		assertTrue(cng.getSimilarity() < 0.2);
	}

	@Test
	public void jaccardAndMtransCompareVocabularies() {
		// Jaccard over {a, b, c} and {b, c, d}: 2 shared words out of 4 distinct give 0.5; Mtrans
		// gives 0 when no word is shared.
		assertEquals(0.5, new JaccardSimilarity().compare("a b c", "b c d"), 1e-9);
		assertEquals(1.8, new MtransSimilarity().compare("a b c", "b c d"), 1e-9);
		assertEquals(0.0, new MtransSimilarity().compare("a", "b c d"), 1e-9);
	}

	@Test
	public void winnowingFingerprintsMatchOnlySharedText() {
		String text = "starwarsisanepicspaceoperafranchiseinitiallyconceivedbygeorgelucasduringthe1970s";
		WinnowingFing winn = new WinnowingFing();
		// The second text is the first with spaces and a final "!" added and still scores 1.0, so
		// spacing and punctuation do not reach the fingerprints.
		assertEquals(1.0, winn.compare(text, "star wars is an epic space opera franchise initially conceived by george lucas during the 1970s!"), 0);
		assertEquals(0.0, winn.compare(text, "a completely different text about the history of the city of valencia"), 0);
	}

	@Test
	public void klDistanceIsZeroForTheSameDistribution() {
		HashMap<String, Double> p = new HashMap<String, Double>();
		p.put("a", 0.5);
		p.put("b", 0.5);
		// A distribution against itself gives 0; q puts all its mass on a, so the distance to p is
		// positive.
		assertEquals(0.0, new KLSimilarity().compare(p, p), 1e-12);
		HashMap<String, Double> q = new HashMap<String, Double>();
		q.put("a", 1.0);
		assertTrue(new KLSimilarity().compare(p, q) > 0);
	}

	@Test
	public void termFrequencyCountsAndNormalises() {
		TermFrequency<String> tf = new TermFrequency<String>();
		tf.addDocument("doc1", Arrays.asList("a", "very", "very", "b"));
		// "very" occurs twice; normalizeTF divides by the document's 4 tokens, giving 0.5.
		assertEquals(2.0, tf.getTermsFromDocument("doc1").get("very"), 0);
		tf.normalizeTF();
		assertEquals(0.5, tf.getTermsFromDocument("doc1").get("very"), 1e-9);
	}

	@Test
	public void rankingEvaluationAndItsReport() {
		ArrayList<Pair<String, Double>> results = new ArrayList<Pair<String, Double>>();
		results.add(new Pair<String, Double>("25-2", 0.8));
		results.add(new Pair<String, Double>("30-1", 0.4));
		results.add(new Pair<String, Double>("25-3", 0.2));
		double[] eval = EvaluationSHOULDNTBEHERE.evalRanking("25-1", 2, results);
		// both expected found: precision special case 1, recall 1, HFM 50 at "30-1", separation 25 - 50
		assertEquals(Arrays.toString(new double[] {1, 1, 1, 1, 1, 1, 50, -25}), Arrays.toString(eval));
		assertEquals(-1.0, EvaluationSHOULDNTBEHERE.evalRanking("25-1", 3, results)[6], 0);
		// one of the two derived ids among three results: precision@10 1/3, recall@10 1/2
		double[] section = EvaluationSHOULDNTBEHERE.evalRankingSection(new ArrayList<String>(Arrays.asList("25-2", "25-9")), results);
		assertEquals(1 / 3.0, section[0], 1e-9);
		assertEquals(0.5, section[3], 1e-9);

		HashMap<String, double[]> all = new HashMap<String, double[]>();
		all.put("25-1", eval);
		List<double[]> global = EvaluationSHOULDNTBEHERE.globalEvaluation(all);
		// A single query's evaluation gives means equal to its own values and deviations of 0;
		// formatEval prints each row tab-separated after its label and ends with a percent line.
		assertEquals("Means \t1.0\t1.0\t1.0\t1.0\t1.0\t1.0\t50.0\t-25.0\n"
				+ "stDev \t0.0\t0.0\t0.0\t0.0\t0.0\t0.0\t0.0\t0.0\n"
				+ "percent = 100.0\n", CommonOperations.formatEval(global));
	}
}
