/*
 * Checks the MySQL connector, the lookup of articles by title and id, and the en–fr pair lookups
 * against rows it inserts with ids 900001–900004 and 800001–800002. Setup deletes those ids before
 * inserting, so a rerun does not hit duplicate keys. One connection serves the setup and is closed
 * after all tests, while each test opens its own connector or extractor.
 */
package es.telvelor.wikipedia.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.telvelor.db.mysql.Connector;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs against the MariaDB that ./db-setup starts, on rows it inserts itself.
 */
public class DumpDatabaseTest {

	private static Connector db;

	/** Runs one statement with its values as parameters. */
	static void execute(Connector db, String sql, Object... values) throws SQLException {
		PreparedStatement st = db.con.prepareStatement(sql);
		for (int i = 0; i < values.length; i++)
			st.setObject(i + 1, values[i]);
		st.executeUpdate();
		st.close();
	}

	@BeforeClass
	public static void insertRows() throws SQLException {
		db = new Connector();
		execute(db, "DELETE FROM wikiUTF_es.page WHERE page_id BETWEEN 900001 AND 900004");
		String page = "INSERT INTO wikiUTF_es.page (page_id, page_namespace, page_title, page_is_redirect) VALUES (?, ?, ?, ?)";
		execute(db, page, 900001, 0, "Test_Autogiro_de_Cierva", 0);
		// The page rows cover the cases the lookups must tell apart: a redirect, and one title
		// present in namespace 1 and in namespace 0.
		execute(db, page, 900002, 0, "Test_Helicóptero", 1);
		execute(db, page, 900003, 1, "Test_Avión", 0);
		execute(db, page, 900004, 0, "Test_Avión", 0);
		execute(db, "DELETE FROM allwiki_pairs.pairs_en_fr WHERE src_id BETWEEN 900001 AND 900002");
		String pair = "INSERT INTO allwiki_pairs.pairs_en_fr (src_id, src_title, trg_id, trg_title, pair_exists) VALUES (?, ?, ?, ?, ?)";
		execute(db, pair, 900001, "Test GraphML", 800001, "Test GraphML fr", 1);
		// The second pair is stored with pair_exists 0, for the missing-pair test.
		execute(db, pair, 900002, "Test Gone", 800002, "Test Parti", 0);
	}

	@AfterClass
	public static void close() {
		db.closeConnection();
	}

	@Test
	public void connectorListsTheTablesOfADatabase() throws SQLException {
		Connector connector = new Connector();
		connector.loadDB("wikiUTF_es");
		assertEquals("wikiUTF_es", connector.getCurrentDB());
		assertTrue(connector.readTablesNames().contains("page"));
		assertTrue(connector.readTablesNames("allwiki_pairs").contains("pairs_en_fr"));
		connector.closeConnection();
	}

	@Test
	public void dumpInfoFindsArticlesOfTheMainNamespace() throws SQLException {
		DumpInfoExtractor dump = new DumpInfoExtractor("es");
		dump.loadDataBase();
		assertEquals("Test_Autogiro_de_Cierva", dump.getTitle(900001));
		// Titles are looked up with spaces although they are stored with underscores.
		assertEquals(900001, dump.getID("Test Autogiro de Cierva"));
		// a redirect does not match, and of two pages only the one in namespace 0 does
		assertEquals(0, dump.getID("Test Helicóptero"));
		assertEquals(900004, dump.getID("Test Avión"));
	}

	@Test
	public void dumpPairsLookUpBothDirections() throws SQLException {
		DumpPairsExtractor pairs = new DumpPairsExtractor("en", "fr");
		pairs.loadDataBase();
		// getIDfromLan2 maps the source id to the target id and getIDfromLan1 does the reverse, as
		// in the inserted pair.
		assertEquals(800001, pairs.getIDfromLan2(900001));
		assertEquals(900001, pairs.getIDfromLan1(800001));
		assertEquals(900001, pairs.getIDfromLan1("Test GraphML fr"));
		assertEquals(800001, pairs.getIDfromLan2("Test GraphML"));
		assertEquals("Test GraphML", pairs.getTitlefromLan1(800001));
		assertEquals("Test GraphML fr", pairs.getTitlefromLan2(900001));
		assertEquals("Test GraphML", pairs.getTitlefromLan1("Test GraphML fr"));
		assertEquals("Test GraphML fr", pairs.getTitlefromLan2("Test GraphML"));
		assertEquals(900001, pairs.getID("Test GraphML", "en"));
		assertEquals(800001, pairs.getID("Test GraphML fr", "fr"));
	}

	@Test
	public void dumpPairsAnswerMinusOneOrEmptyForAMissingPair() throws SQLException {
		DumpPairsExtractor pairs = new DumpPairsExtractor("en", "fr");
		pairs.loadDataBase();
		// A row exists for 900002, but its pair_exists of 0 makes the lookups answer −1 and "",
		// the same as for an id or title with no row.
		assertEquals(-1, pairs.getIDfromLan2(900002));
		assertEquals(-1, pairs.getIDfromLan1("No such title"));
		assertEquals("", pairs.getTitlefromLan2(900002));
		assertEquals("", pairs.getTitlefromLan1(123));
	}
}
