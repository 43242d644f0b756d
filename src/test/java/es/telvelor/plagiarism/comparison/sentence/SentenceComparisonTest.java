/*
 * Tests the sentence comparison on two small Spanish files that share one identical sentence at
 * different positions. The n-gram process pairs each sentence of the first file with its closest
 * in the second; the cosine process indexes the sentences of both files as one list of fragments
 * and writes a rank file per fragment.
 */
package es.telvelor.plagiarism.comparison.sentence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.telvelor.common.io.FileIO;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SentenceComparisonTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void ngramsPairEachSentenceWithItsClosest() throws Exception {
		File f1 = tmp.newFile("f1.txt"), f2 = tmp.newFile("f2.txt");
		FileIO.stringToFile(f1, "El gato negro come pescado. Hoy hace sol en Madrid.", false);
		FileIO.stringToFile(f2, "Mañana lloverá en Sevilla. El gato negro come pescado.", false);

		DetProcessSentNgrams process = new DetProcessSentNgrams("es");
		process.setArguments(new String[] {f1.getPath(), f2.getPath()});
		process.loadDocuments();
		process.calcSimilarities();

		// Sentence 0 of f1 is paired with its exact copy, sentence 1 of f2, scoring 1.0; sentence
		// 1 of f1 gets sentence 0 of f2, which shares little beyond "en", so it stays under 0.5.
		assertArrayEquals(new int[] {1, 0}, process.similarity.getMaxSimilarsArray());
		assertEquals(1.0, process.similarity.getSimForPair(0, 1), 1e-9);
		assertTrue(process.similarity.getSimForPair(1, 0) < 0.5);
	}

	@Test
	public void cosineIndexesTheFragmentsOfBothFiles() throws Exception {
		File f1 = tmp.newFile("f1.txt"), f2 = tmp.newFile("f2.txt");
		FileIO.stringToFile(f1, "El gato negro come pescado. Hoy hace sol en Madrid.", false);
		// the last sentence has only stopwords
		FileIO.stringToFile(f2, "Mañana lloverá en Sevilla. El gato negro come pescado. Y el de la.", false);

		// The steps run in the same order as for documents: load, index, compute, then save ranks.
		DetProcessSentCosinePOTUSELESS process = new DetProcessSentCosinePOTUSELESS();
		process.setArguments(new String[] {f1.getPath(), f2.getPath()});
		process.loadDocuments();
		process.loadIndex();
		process.calcSimilarities();

		// fragments 0, 1 of the first file and 2, 3, 4 of the second
		assertEquals(5, process.cosines.length);
		// Fragment 0 and fragment 3, its copy in f2, score 1.0; the two f1 sentences share no
		// terms, so 0.
		assertEquals(1.0, process.cosines[0][3], 1e-9);
		assertEquals(0.0, process.cosines[0][1], 0);
		process.saveRanks();
		// Fragment names are the file path plus the sentence's 1-based number in its file, so
		// fragment 0 is f1 + "1" and fragment 3 is f2 + "2"; the rank file goes to a folder named
		// by f1 plus "_1".
		assertEquals(process.cosines[0][3] + "\t" + f1 + "1\t" + f2 + "2\n",
				FileIO.fileToString(new File(f1 + "_1", "sim_f1.txt1")));
	}
}
