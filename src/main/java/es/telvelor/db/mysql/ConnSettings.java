/*
 * Exposes the MySQL URL, user and password read once from MySQLconfiguration into static
 * constants, with host fixed to localhost.
 */
package es.telvelor.db.mysql;

public class ConnSettings {
	private static final String url = MySQLconfiguration.getSqlUrl();
	private static final String host = "localhost";
	private static final String mUser = MySQLconfiguration.getSqlUser(); 
	private static final String mPass = MySQLconfiguration.getSqlpass();
	
	public static String getUrl() {
		return url;
	}
	public static String getHost() {
		return host;
	}
	public static String getUser() {
		return mUser;
	}
	public static String getPass() {
		return mPass;
	}
}
