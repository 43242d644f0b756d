/*
 * Checks plain-text extraction, the section outline and a parser tutorial against a JWPL database.
 * Setup replaces one article, stored as wiki markup in Page and found by title through
 * PageMapLine, using DumpDatabaseTest's statement helper from the same package. Text printed to
 * standard output is captured and compared.
 */
package es.telvelor.wikipedia.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.tudarmstadt.ukp.wikipedia.parser.tutorial.T2_InternalLinks;

import es.telvelor.db.mysql.Connector;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs against the JWPL database jwpl_es that ./db-setup creates, with one article it inserts.
 */
public class JwplTest {

	private static final String TITLE = "Prueba_JWPL";

	@BeforeClass
	public static void insertArticle() throws SQLException {
		Connector db = new Connector();
		db.loadDB(WikipediaJwpl.getJwplDBprefix() + "es");
		// Deleting both rows first lets the setup run again without duplicate keys.
		DumpDatabaseTest.execute(db, "DELETE FROM Page WHERE pageId = ?", 900001);
		DumpDatabaseTest.execute(db, "DELETE FROM PageMapLine WHERE pageID = ?", 900001);
		DumpDatabaseTest.execute(db, "INSERT INTO Page (pageId, name, text, isDisambiguation) VALUES (?, ?, ?, 0)", 900001, TITLE,
				"Un artículo de [[prueba]].\n\n== Historia ==\nEmpezó en 1892.\n\nSiguió después.\n\n"
						+ "=== Infancia ===\nCreció.\n\n== Obras ==\nEl hobbit.");
		DumpDatabaseTest.execute(db, "INSERT INTO PageMapLine (name, pageID) VALUES (?, ?)", TITLE, 900001);
		db.closeConnection();
	}

	private static String stdout(Runnable r) {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			r.run();
		} finally {
			// Restoring System.out in finally keeps a failing run from leaving later tests
			// printing into the buffer.
			System.setOut(out);
		}
		return new String(buf.toByteArray(), StandardCharsets.UTF_8);
	}

	@Test
	public void articleTextGivesTitleSectionsAndParagraphsInOrder() throws Exception {
		// Expected: link brackets removed and headings as plain lines. The level-3 heading
		// "Infancia" is left out but its paragraph stays, and paragraphs within a section are
		// separated by one newline.
		assertEquals(TITLE + "\n\nUn artículo de prueba.\n\nHistoria\nEmpezó en 1892.\nSiguió después.\nCreció.\n\nObras\nEl hobbit.\n",
				new ArticleText("es").getPlainArticle(TITLE));
	}

	@Test
	public void articleSectionPrintsTheHeadingOutline() throws Exception {
		final ArticleSection sections = new ArticleSection("es");
		String out = stdout(new Runnable() {
			public void run() {
				try {
					sections.getSectionArticle(TITLE);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		// Headings are numbered in order, indented by depth and followed by a space.
		assertEquals("1\t- Historia \n2\t    - Infancia \n3\t- Obras \n", out);
	}

	@Test
	public void internalLinksTutorialPrintsLanguageLinksThenSections() {
		String[] lines = stdout(new Runnable() {
			public void run() {
				try {
					T2_InternalLinks.main(new String[0]);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}).split("\n");
		assertEquals("ar:دارمشتادت", lines[0]);
		int first = 0;
		// The loop checks each language link has the form lang:title while advancing to the first
		// section, which has no title.
		while (!lines[first].startsWith("Section: "))
			assertTrue(lines[first++].matches("[a-z-]+:.+"));
		assertEquals("Section: null", lines[first]);
		assertEquals("  States_of_Germany", lines[first + 1]);
		assertTrue(Arrays.asList(lines).contains("Section: History"));
	}
}
