/*
 * Holds the program's run settings as static values filled once, when the class is first
 * initialized, from a classpath properties file. The host name picks which keys fill the output
 * and pairs database paths. Every getter just returns the stored value, so any key absent from the
 * file reads back as null.
 */
package es.telvelor.wikipedia.common;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

/**
 * Access details of the running settings, change it accordingly to run on each
 * machine
 *
 */
public abstract class Configuration {

	/**
	 * Shared by the whole class; it is filled only by the static initializer below.
	 */
	private static Properties properties = new Properties();

	private static String outputPath;
	private static String simOutPath;
	private static String pairs_db;
	private static String allPairs_db;
	private static String db_prefix;
	private static String multi_db;
	private static String multi_table;

	private static String objects_location;

	private static String sql_url;
	private static String sql_usr;
	private static String sql_pss;

	static {

		Class<Configuration> c = Configuration.class;
		try {
			// The file is looked up at the classpath root; an IOException is only printed, so
			// loading goes on and every setting read from the file may end up null.
			properties.load(c.getResourceAsStream("/wikireuse.properties"));
		} catch (IOException e) {

			e.printStackTrace();
		}

		// paths depend on the host; none are set on Windows
		if (!System.getProperty("os.name").contains("Windows")) {
			// Stays null if the local host lookup fails, which sends control to the else branch
			// below.
			String hostname = null;
			InetAddress addr;
			try {
				addr = InetAddress.getLocalHost();
				hostname = addr.getHostName();
			} catch (UnknownHostException e) {

				e.printStackTrace();
			}
			// A match anywhere in the name counts, so any host whose name contains "memex" takes
			// this branch.
			if (hostname != null && hostname.contains("memex")) {
				outputPath = properties.getProperty("outputPathMEMEX");
				simOutPath = properties.getProperty("simPathMEMEX");
				pairs_db = properties.getProperty("pairs_dbMEMEX");
			} else {
				// This branch never sets simOutPath, so getSimPath returns null on these hosts.
				outputPath = properties.getProperty("outputPathNLP");
				pairs_db = properties.getProperty("pairs_dbNLP");
			}
		}

		// These keys are read on every operating system, unlike the host-dependent paths above.
		allPairs_db = properties.getProperty("allpairs_db");

		db_prefix = properties.getProperty("db_prefix");
		multi_db = properties.getProperty("multi_db");
		multi_table = properties.getProperty("multi_table");

		objects_location = properties.getProperty("objects_location");

		// The connection details are fixed in code rather than read from the properties file, and
		// point to a MySQL server on the local host at port 3306 using UTF-8.
		sql_url = "jdbc:mysql://localhost:3306/mysql" + "?useUnicode=true&characterEncoding=UTF-8";
		sql_usr = "root";
		sql_pss = "PASSWORD_PLACEHOLDER";
	}

	/**
	 * Like every getter here, this returns the value fixed at class initialization and never
	 * reloads the file.
	 */
	public static String getOutputPath() {
		return outputPath;
	}

	public static String getSimPath() {
		return simOutPath;
	}

	public static String getPairsDBname() {
		return pairs_db;
	}

	public static String getAllPairsDBname() {
		return allPairs_db;
	}

	public static String getDBprefix() {
		return db_prefix;
	}

	public static String getMulti_db() {
		return multi_db;
	}

	public static String getMulti_table() {
		return multi_table;
	}

	public static String getObjects_location() {
		return objects_location;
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
