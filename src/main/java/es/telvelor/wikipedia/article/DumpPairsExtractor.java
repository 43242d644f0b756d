/*
 * Looks up cross-language article links in one shared pairs database. Each language pair has its
 * own table, holding source ids and titles for the first language and target ids and titles for
 * the second. Set both languages, then call loadDataBase before any query; the connection closes
 * in finalize. Every lookup keeps only rows with pair_exists=1 and returns the first column of the
 * first row through getIdQuery or getTitleQuery. The FromLan1 methods return the source side given
 * a target id or title, and the FromLan2 methods do the reverse.
 */
package es.telvelor.wikipedia.article;

import es.telvelor.db.mysql.Connector;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DumpPairsExtractor {

	private Connector c;
	private String lan_1, lan_2; 
	private final String multiLinkDB = "allwiki_pairs";

	public DumpPairsExtractor() {	
		c = new Connector();				
	}

	public DumpPairsExtractor(String lan_1, String lan_2) {
		setLan1(lan_1);
		setLan2(lan_2);
		c = new Connector();
	}

	public void setLan1(String lan_1) {
		this.lan_1 = lan_1;
	}
	
	public void setLan2(String lan_2) {
		this.lan_2 = lan_2;
	}
	
	public void loadDataBase() throws SQLException{
		c.loadDB(multiLinkDB);
	}

	public void finalize() throws Throwable {
		c.closeConnection();
	}
	
	public int getID(String title, String lan) throws SQLException {
		
		String id_column, title_column;
		
		// Any language other than lan_1, not only lan_2, is matched against the target columns.
		// lan must not be null, as equals is called on it.
		if(lan.equals(lan_1)) {
			id_column = "src_id";
			title_column = "src_title";
		} else {
			id_column = "trg_id";
			title_column = "trg_title";
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ").append("`").append(id_column).append("` ");
		sb.append("FROM `").append(getTableName()).append("`");
		// The escaped title is wrapped in quotes; the closing quote starts the next append.
		sb.append(" WHERE ").append("`").append(title_column).append("` = '").append(escape(title));
		sb.append("' AND ").append("`pair_exists`=1");
		
		return getIdQuery(sb.toString());
	}
	
	/**
	 * Given a second-language id, returns the linked first-language id, or -1 when none is found.
	 */
	public int getIDfromLan1(int id_2) throws SQLException {
		
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ").append("`src_id` ");
		sb.append("FROM `").append(getTableName()).append("`");
		sb.append(" WHERE ").append("`trg_id`=").append(id_2);
		sb.append(" AND ").append("`pair_exists`=1");
		
		return getIdQuery(sb.toString());
	}
	
	public int getIDfromLan2(int id_1) throws SQLException {
		
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ").append("`trg_id` ");
		sb.append("FROM `").append(getTableName()).append("`");
		sb.append(" WHERE ").append("`src_id`=").append(id_1);
		sb.append(" AND ").append("`pair_exists`=1");
		
		return getIdQuery(sb.toString());
	}
	
	public int getIDfromLan1(String title_2) throws SQLException {
		
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ").append("`src_id` ");
		sb.append("FROM `").append(getTableName()).append("`");
		sb.append(" WHERE ").append("`trg_title` = '").append(escape(title_2));
		sb.append("' AND ").append("`pair_exists`=1");
		
		return getIdQuery(sb.toString());
	}
	
	public int getIDfromLan2(String title_1) throws SQLException {
		
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ").append("`trg_id` ");
		sb.append("FROM `").append(getTableName()).append("`");
		sb.append(" WHERE ").append("`src_title` = '").append(escape(title_1));
		sb.append("' AND ").append("`pair_exists`=1");
		
		return getIdQuery(sb.toString());
	}
	
	public String getTitlefromLan1(int id_2) throws SQLException {
		
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ").append("`src_title` ");
		sb.append("FROM `").append(getTableName()).append("`");
		sb.append(" WHERE ").append("`trg_id`=").append(id_2);
		sb.append(" AND ").append("`pair_exists`=1");
		
		return getTitleQuery(sb.toString());
	}
	
	public String getTitlefromLan2(int id_1) throws SQLException {
		
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ").append("`trg_title` ");
		sb.append("FROM `").append(getTableName()).append("`");
		sb.append(" WHERE ").append("`src_id`=").append(id_1);
		sb.append(" AND ").append("`pair_exists`=1");
		
		return getTitleQuery(sb.toString());
	}
	
	public String getTitlefromLan1(String title_2) throws SQLException {
		
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ").append("`src_title` ");
		sb.append("FROM `").append(getTableName()).append("`");
		sb.append(" WHERE ").append("`trg_title` = '").append(escape(title_2));
		sb.append("' AND ").append("`pair_exists`=1");
		
		return getTitleQuery(sb.toString());
	}
	
	public String getTitlefromLan2(String title_1) throws SQLException {
		
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ").append("`trg_title` ");
		sb.append("FROM `").append(getTableName()).append("`");
		sb.append(" WHERE ").append("`src_title` = '").append(escape(title_1));
		sb.append("' AND ").append("`pair_exists`=1");
		
		return getTitleQuery(sb.toString());
	}

	// Escapes a value for use inside a single-quoted SQL literal
	private static String escape(String value) {
		if (value == null)
			return null;
		// Doubles backslashes and turns each quote into two, so O'Brien becomes O''Brien.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	private int getIdQuery(String q) throws SQLException {
		
		// Stays -1 when no row matches, because reading the first row's column then throws, and
		// that exception is caught and printed, not rethrown. Errors from running the query itself
		// still propagate to the caller.
		int id=-1;
		
		Statement stmt = c.con.createStatement();
		ResultSet result = stmt.executeQuery(q);
		try {
			result.next();
			id = result.getInt(1);
		} catch (SQLException e) {
			System.out.println("No ID exists for the query");
			e.printStackTrace();
		}
		
		stmt.close();
		return id;
	}
	
	private String getTitleQuery(String q) throws SQLException {
		
		// Likewise, an empty string is returned when no row matches.
		String title="";
		
		Statement stmt = c.con.createStatement();
		ResultSet result = stmt.executeQuery(q);
		try {
			result.next();
			title = result.getString(1);
		} catch (SQLException e) {
			System.out.println("No title exists for the query");
			e.printStackTrace();
		}
		
		stmt.close();
		return title;
	}
	
	/**
	 * For languages "en" and "fr" this gives "pairs_en_fr", so the order of the two languages
	 * picks the table.
	 */
	private String getTableName() {
		
		StringBuffer sb = new StringBuffer();
		sb.append("pairs_").append(lan_1).append("_").append(lan_2);
		return sb.toString();
	}
	
	public static void main(String[] args) throws SQLException {

		DumpPairsExtractor t2i = new DumpPairsExtractor("en", "fr");
		t2i.loadDataBase();

		// With "en" as the first language, this asks for the French-side id linked to English page
		// 3821625.
		int id = t2i.getIDfromLan2(3821625);
		System.out.println("3821625 - " + id);
		System.out.println("793106 - " + t2i.getIDfromLan1(793106));
		System.out.println("GraphML - " + t2i.getIDfromLan1("GraphML"));
		System.out.println("GraphML - " + t2i.getIDfromLan2("GraphML"));
		System.out.println("793106 - " + t2i.getTitlefromLan1(793106));
		System.out.println("3821625 - " + t2i.getTitlefromLan2(3821625));
		System.out.println("GraphML - " + t2i.getTitlefromLan1("GraphML"));
		System.out.println("GraphML - " + t2i.getTitlefromLan2("GraphML"));
	}
	
}
