/*
 * Loads mysql.properties from the classpath root once, in a static initializer, and serves its
 * sqlUrl, sqlUsr and sqlPss entries through static getters; a key absent from the file yields
 * null.
 */
package es.telvelor.db.mysql;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public abstract class MySQLconfiguration {
	private static Properties p = new Properties();
	private static String sql_url, sql_usr, sql_pss;
		
	static {
		Class<MySQLconfiguration> c = MySQLconfiguration.class;
		try {
			InputStream in = c.getResourceAsStream("/mysql.properties");
			p.load(in);
			in.close();
		} catch (IOException e) {
			// An IOException is only printed, so the getters then return null.
			e.printStackTrace();
		}
		sql_url = p.getProperty("sqlUrl");
		sql_usr = p.getProperty("sqlUsr");
		sql_pss = p.getProperty("sqlPss");
	}
	
	public static String getSqlUrl() {
		return sql_url;
	}
	public static String getSqlUser() {
		return sql_usr;
	}
	public static String getSqlpass() {
		return sql_pss;
	}
	
}
