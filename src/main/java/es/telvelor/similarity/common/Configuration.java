/*
 * Reads similarity.properties from the classpath root once, when the class is first used, and
 * serves its values through static getters. The static block picks the Windows or the
 * other-platform keys for the three corpus folders by testing the os.name system property. It then
 * splits the comma-separated langs entry into an array.
 */
package es.telvelor.similarity.common;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

public abstract class Configuration {
	/** Common options */	
	private static Properties p=new Properties();
	
	static{
		try
		{
			p.load(Configuration.class.getResourceAsStream("/similarity.properties"));
		} catch (IOException e){ e.printStackTrace();}
		
		if(System.getProperty("os.name").contains("Windows"))
		{
			corpusBasePath = new File(p.getProperty("corpusBasePath_win"));
			corpusCleanPath = new File(p.getProperty("corpusCleanPath_win"));
			corpusStopwordfreePath = new File(p.getProperty("corpusStopwordfreePath_win"));
		}
		else
		{
			corpusBasePath = new File(p.getProperty("corpusBasePath_lin"));
			corpusCleanPath = new File(p.getProperty("corpusCleanPath_lin"));
			corpusStopwordfreePath = new File(p.getProperty("corpusStopwordfreePath_lin"));
		}
		// For example, "en,es" gives {"en","es"}; split does not trim, so spaces around the commas
		// stay in the codes.
		langs = p.getProperty("langs").split(",");
	}

	/**
	 * These fields are declared after the static block but have no initializer, so the values
	 * assigned there are kept.
	 */
	private static File corpusBasePath;
	
	private static File corpusCleanPath;
	
	private static File corpusStopwordfreePath;
	
	private static String[] langs;

	
	/** Getters **/
	public static File getCorpusBasePath() {
		return corpusBasePath;
	}

	public static File getCorpusCleanPath() {
		return corpusCleanPath;
	}

	public static File getCorpusStopwordfreePath() {
		return corpusStopwordfreePath;
	}
	
	public static String[] getLangs() {
		return langs;
	}
	

	
}
