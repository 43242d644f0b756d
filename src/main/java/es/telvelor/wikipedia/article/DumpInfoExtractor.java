/*
 * Maps between page ids and titles in the page table of a per-language dump database, using a
 * Connector. Set a language, through the constructor or the setter, then call loadDataBase before
 * any lookup, since queries run on the connection it opens. The connection is closed in finalize.
 * Each lookup builds a SQL string and runs it with one of the two FromDB readers.
 */
package es.telvelor.wikipedia.article;

import es.telvelor.db.mysql.Connector;
import es.telvelor.db.mysql.wikipedia.MySQLWikiConfiguration;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DumpInfoExtractor {

	private String db_prefix;
	private Connector c;
	private String language;
	private final String page_table = "page";
	
	public DumpInfoExtractor() {

		db_prefix = MySQLWikiConfiguration.getDBprefix();
		c = new Connector();				
	}

	public DumpInfoExtractor(String language) {

		db_prefix = MySQLWikiConfiguration.getDBprefix();
		c = new Connector();
		setLanguage(language);
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void loadDataBase() throws SQLException{
		c.loadDB(db_prefix + language);
		System.out.println(db_prefix + language);
	}

	public void finalize() throws Throwable {
		c.closeConnection();
	}
	
	public String getTitle(int id) throws SQLException {
		return getTitleFromDB(queryTitle(id));
	}
	
	public int getID(String title) throws SQLException {
		// Titles are stored with underscores, so "Star Wars" is looked up as "Star_Wars".
		title = title.replaceAll(" ", "_");
		return getIdFromDB(queryID(title));
	}
	
	private String queryTitle(int id) {
		
		StringBuffer sb = new StringBuffer();

		sb.append("SELECT ").append("`page_title` ");
		sb.append("FROM `").append(page_table).append("`");
		sb.append(" WHERE ").append("`page_id`=").append(String.valueOf(id));
		
		return sb.toString();
	}

	private String queryID(String title) {
		
		StringBuffer sb = new StringBuffer();

		sb.append("SELECT ").append("`page_id` ");
		sb.append("FROM `").append(page_table).append("`");
		// The title, already underscored, must match exactly.
		sb.append(" WHERE ").append("`page_title` = '").append(escape(title)).append("'");
		// Only ordinary articles match: redirects and pages outside namespace 0 are excluded.
		sb.append(" AND ").append("`page_is_redirect`=0");
		sb.append(" AND ").append("`page_namespace`=0");
		
		return sb.toString();
	}

	// Escapes a value for use inside a single-quoted SQL literal
	private static String escape(String value) {
		if (value == null)
			return null;
		// Backslashes are doubled and each quote becomes two, so O'Brien becomes O''Brien inside
		// the literal.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
		
	/**
	 * Takes the first row only; when no row matches, reading the column throws SQLException, and
	 * the statement is closed either way.
	 */
	public String getTitleFromDB(String q) throws SQLException {
		
		String tit="";
		
		Statement stmt = c.con.createStatement();
		try {
			ResultSet result = stmt.executeQuery(q);
			result.next();
		
			tit = result.getString("page_title");
		} finally {
			stmt.close();
		}
	
		return tit;
	}
	
	public int getIdFromDB(String q) throws SQLException {
		
		int id=0;	
	
		Statement stmt = c.con.createStatement();
		ResultSet result = stmt.executeQuery(q);
		// Every row is read and the last one's id is kept; with no match the result stays 0.
		while(result.next()){
			id = result.getInt("page_id");			
		}
		
		stmt.close();
			
		return id;
	}
	
	public static void main(String[] args) throws SQLException {
		
		String lan = "es";
		DumpInfoExtractor t2i = new DumpInfoExtractor(lan);
		t2i.loadDataBase();
		
		String tit = t2i.getTitle(51);
		int id = t2i.getID("Autogiro");
		
		System.out.println("TITLE: " + tit);
		System.out.println(id);

	}
	
}
