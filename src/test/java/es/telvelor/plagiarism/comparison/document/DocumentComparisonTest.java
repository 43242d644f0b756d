/*
 * Integration tests for the document comparison processes: each writes small Spanish texts, calls
 * the process steps in the order a run needs (load documents, index, compute similarities, then
 * save or write output) and checks the scores or the files written. Texts are chosen so the best
 * match is known in advance: identical texts score 1.0 and texts without shared n-grams 0.
 * Processes that read and write fixed absolute folders get those folders created by the test and
 * removed again in finally blocks.
 */
package es.telvelor.plagiarism.comparison.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.telvelor.common.io.FileIO;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DocumentComparisonTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String CAT = "El gato negro come pescado fresco en la cocina de la casa.";
	private static final String CAT2 = "El gato negro come pescado fresco en la cocina grande.";
	private static final String CARS = "Los coches rojos corren por la autopista del norte.";

	/**
	 * Fourteen distinct town names give otherwise equal texts one word that tells them apart.
	 */
	private static final String[] TOWNS = "Avila Burgos Cuenca Denia Elche Ferrol Gijon Huesca Irun Jaen Lugo Murcia Nerja Olot"
			.split(" ");

	/** One sentence a town, the first count towns. */
	private static String trips(int count) {
		StringBuilder text = new StringBuilder();
		for (int k = 0; k < count; k++)
			text.append("Hoy el tren va a ").append(TOWNS[k]).append(". ");
		return text.toString();
	}

	private static void deleteTree(String dir) throws IOException {
		// Reverse order lists each path after everything under it, so files and subfolders are
		// deleted before the folder holding them, which must be empty to delete.
		Files.walk(Paths.get(dir)).sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
	}

	private File write(String path, String text) throws IOException {
		File f = new File(tmp.getRoot(), path);
		// stringToFile creates missing parents, so paths such as corpus/sub/d17.txt need no
		// mkdirs.
		FileIO.stringToFile(f, text, false);
		return f;
	}

	@Test
	public void cosineRanksTheCorpusAndSavesTheRanks() throws Exception {
		write("corpus/d00.txt", CAT);
		write("corpus/d01.txt", CAT2);
		write("corpus/d02.txt", CARS);
		// past 16 documents a pair's postings are no longer visited in id order
		for (int k = 3; k < 17; k++)
			write(String.format("corpus/d%02d.txt", k), CARS + " " + TOWNS[k - 3]);
		// d17 repeats d03 (CARS plus TOWNS[0], "Avila"); sorting puts the sub folder after
		// d16.txt, so it gets id 17 and the copy pair lands in row 3.
		write("corpus/sub/d17.txt", CARS + " Avila");
		String dir = new File(tmp.getRoot(), "corpus").getPath();

		DetProcessDocCosine process = new DetProcessDocCosine();
		// The second argument is the n-gram size, 2 as the bigram count below shows, and it also
		// names the output folder, the corpus path plus "_2".
		process.setArguments(new String[] {dir + File.separator, "2"});
		// Each step needs the previous one: documents, then the index over them, then the cosine
		// matrix, then one rank file per document.
		process.loadDocuments();
		process.loadIndex();
		process.calcSimilarities();
		process.saveRanks();

		// shared bigrams "gato negro", "negro come", "come pescado", "pescado fresco", "fresco cocina"
		// over magnitudes sqrt(6) and sqrt(6)
		assertEquals(5.0 / 6, process.cosines[0][1], 1e-9);
		// The car text shares no bigram with the cat text, so its cosine is exactly 0.
		assertEquals(0.0, process.cosines[0][2], 0);
		// sim_d00.txt holds one line, score, first path and second path joined by tabs, so d00's
		// pairs that score 0 are not written.
		assertEquals(process.cosines[0][1] + "\t" + dir + "/d00.txt\t" + dir + "/d01.txt\n",
				FileIO.fileToString(new File(dir + "_2/sim_d00.txt")));
		// an exact copy is one cell of the lower id's row, ranked first
		assertEquals(1.0, process.cosines[3][17], 1e-9);
		// d03's other pairs share most of its bigrams but not all, so the exact copy heads its
		// rank file.
		assertEquals(process.cosines[3][17] + "\t" + dir + "/d03.txt\t" + dir + "/sub/d17.txt",
				FileIO.fileToString(new File(dir + "_2/sim_d03.txt")).split("\n")[0]);
	}

	/** Suspicious documents against sources: each job pairs susp 0 with the same text. */
	private void loadSuspAndSources(DetProcessDoc process) throws IOException {
		// Source b (CAT2) is the best match of s0 (CAT) and source a (CARS plus "Hoy.") that of s1
		// (CARS); sorting gives a and s0 id 0, b and s1 id 1.
		write("susp/s0.txt", CAT);
		write("susp/s1.txt", CARS);
		write("src/a.txt", CARS + " Hoy.");
		write("src/b.txt", CAT2);
		process.setN(3);
		process.suspFiles = FileIO.getFilesRecursively(new File(tmp.getRoot(), "susp"), ".txt");
		process.srcFiles = FileIO.getFilesRecursively(new File(tmp.getRoot(), "src"), ".txt");
	}

	private List<String> output(DetProcessDoc process) throws IOException {
		File out = new File(tmp.getRoot(), "out.txt");
		process.writeOutput(out.getPath());
		return Arrays.asList(FileIO.fileToString(out).split("\n"));
	}

	private void assertBestSources(List<String> lines) {
		assertEquals(4, lines.size());
		assertTrue(lines.get(0), lines.get(0).endsWith("src/b.txt " + tmp.getRoot() + "/susp/s0.txt"));
		assertTrue(lines.get(2), lines.get(2).endsWith("src/a.txt " + tmp.getRoot() + "/susp/s1.txt"));
	}

	@Test
	public void charNGramDocSimilarityScoresSuspiciousAgainstSources() throws Exception {
		DetProcessDoc process = new CharNGramDocSimilarity();
		loadSuspAndSources(process);
		process.setSuspPath(new File(tmp.getRoot(), "susp").getPath());
		process.setSrcPath(new File(tmp.getRoot(), "src").getPath());
		// Here the process loads both sides from the given folders itself before indexing them.
		process.loadSuspDocuments();
		process.loadSrcDocuments();
		process.loadIndexPD();
		process.calcSimilaritiesPD();
		assertBestSources(output(process));
	}

	@Test
	public void charNGramModelPANMergesTheBatchesOfSources() throws Exception {
		DetProcessDoc process = new CharNGramModelPAN();
		loadSuspAndSources(process);
		for (int i = 0; i < 2; i++) {
			// No load call fills the id maps in this test, so ids 0 and 1 are mapped to the sorted
			// file lists by hand before indexing.
			process.files_index_susp.put(i, process.suspFiles.get(i));
			process.files_index_src.put(i, process.srcFiles.get(i));
		}
		process.loadIndexPDsusp();
		List<String> sources = process.srcFiles;
		File objects = tmp.newFolder("objects");
		for (int part = 0; part < 2; part++) {
			// Each pass sees a one-source view of the full list and its score map is saved as
			// partN; mergeObjects then reads both parts and must give the same ranking as a single
			// run.
			process.srcFiles = sources.subList(part, part + 1);
			process.loadIndexPDsrc(part);
			process.calcSimilaritiesPD();
			FileIO.writeObject(process.map, new File(objects, "part" + part));
		}
		process.mergeObjects(objects.getPath(), 2);
		assertBestSources(output(process));
	}

	@Test
	public void charNGramModelPANScoresItsOwnRunOverAnEarlierPart() throws Exception {
		// CharNGramModelPAN's folders are fixed in its code
		String data = "/media/1TB_Data/NLEL", temp = "/home/user/temp";
		try {
			for (String dir : new String[] {temp + "/susp", temp + "/source", temp + "/objects", data + "/resources/output/es/detail"})
				new File(dir).mkdirs();
			// five sentences make one paragraph; the source is a copy
			FileIO.stringToFile(new File(data + "/CLCorpus/susp/suspicious-document00104.txt"), trips(5), false);
			FileIO.stringToFile(new File(data + "/CLCorpus/source/source-document09469.txt"), trips(5), false);
			// An earlier part already scores suspicious 0 against source 0 at 0.5; the single
			// output line is expected to carry this run's 1.0 for the identical source.
			FileIO.writeObject(Collections.singletonMap(0, new HashMap<Integer, Double>(Collections.singletonMap(0, 0.5))),
					new File(temp + "/objects/part0"));

			CharNGramModelPAN.main(new String[0]);

			String[] lines = FileIO.fileToString(new File(data + "/resources/output/es/detail/suspicious-document00104.txt.out")).split("\n");
			assertEquals(1, lines.length);
			assertEquals(1.0, Double.parseDouble(lines[0].split(" ")[0]), 1e-9);
		} finally {
			deleteTree("/media/1TB_Data");
			deleteTree(temp);
			new File(temp).getParentFile().delete(); // only when empty
		}
	}

	@Test
	public void charNGramModelPANCutsSentencesIntoStepParagraphs() throws Exception {
		// The four sentences have 13, 13, 14 and 15 characters and start at offsets 0, 13, 26 and
		// 40.
		String text = "Uno es aqui. Dos es aqui. Tres es aqui. Cuatro es aqui.";
		String[] sents = CharNGramModelPAN.segmentSent(text);
		assertEquals(4, sents.length);
		String path = tmp.getRoot().getPath() + "/";
		// Windows of 2 sentences moving by 1 give 3 paragraphs; each name carries the window's
		// start offset and its length with a space after each sentence: 0 and 26, 13 and 27, 26
		// and 30.
		List<String> paragraphs = CharNGramModelPAN.createStepParagraphs(path, "d.txt", 2, 1, sents, text);
		assertEquals(Arrays.asList(path + "d.txt_0_26.txt", path + "d.txt_13_27.txt", path + "d.txt_26_30.txt"), paragraphs);
		assertEquals("Dos es aqui. Tres es aqui. ", FileIO.fileToString(new File(paragraphs.get(1))));
	}

	@Test
	public void myCharScoresEverySuspiciousParagraphInBatches() throws Exception {
		// MyChar's folders are fixed in its code
		String home = "/home/someuser", corpus = home + "/NLEL/pan11/corpus";
		try {
			for (String dir : new String[] {"/temp/susp", "/temp/source", "/NLEL/ACL/objects",
					"/NLEL/resources/output/de/detail", "/NLEL/resources/output/de/detail1"})
				new File(home + dir).mkdirs();
			FileIO.stringToFile(new File(corpus + "/susp/s.txt"), trips(12), false);
			// five sentences make the source's one paragraph
			FileIO.stringToFile(new File(corpus + "/source/a.txt"), trips(5), false);
			// The candidate object maps the suspicious file name to its one source file.
			FileIO.writeObject(Collections.singletonMap("s.txt", Arrays.asList("a.txt")),
					new File(home + "/NLEL/ACL/objects/expt3-clasa-candidates-de.obj"));

			MyChar.main(new String[0]);

			// four paragraphs of five sentences, in batches of one, against the source's one paragraph
			String[] lines = FileIO.fileToString(new File(home + "/NLEL/resources/output/de/detail1/s.txt.out")).split("\n");
			Set<String> paragraphs = new HashSet<String>();
			// The third field of each line names a suspicious paragraph; the set counts each once.
			for (String line : lines)
				paragraphs.add(line.split(" ")[2]);
			assertEquals(4, paragraphs.size());
			// The first paragraph repeats the five sentences of the source, so the first line
			// scores 1.0.
			assertEquals(1.0, Double.parseDouble(lines[0].split(" ")[0]), 1e-9);
		} finally {
			deleteTree(home);
		}
	}

	@Test
	public void eurovocKeepsTheCompactScoresOfEachSuspicious() throws Exception {
		DetProcessDoc process = new EurovocCharNGram();
		loadSuspAndSources(process);
		List<String> susp = process.suspFiles;
		// The sources are indexed once; each suspicious document is then indexed and scored alone,
		// and prepareCompactOutput(id) keeps its scores under its id.
		process.loadIndexPDsrc();
		for (int id = 0; id < 2; id++) {
			process.suspFiles = susp.subList(id, id + 1);
			process.loadIndexPDsusp();
			process.calcSimilaritiesPD();
			process.prepareCompactOutput(id);
		}
		// Under suspicious 0 source 1 (b) must outscore source 0 (a); under suspicious 1 the
		// reverse.
		assertTrue(process.localMap.get(0).get(1) > process.localMap.get(0).get(0));
		assertTrue(process.localMap.get(1).get(0) > process.localMap.get(1).get(1));
	}
}
