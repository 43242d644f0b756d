/*
 * Writes progress messages to standard error, each prefixed by the local time as yyyy-MM-dd
 * HH:mm:ss and a tab.
 */
package es.telvelor.common.report;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Reporter 
{
	private static String now()
	{
		String DATE_FORMAT_NOW = "yyyy-MM-dd HH:mm:ss";
		Calendar cal = Calendar.getInstance();
		// Builds a fresh SimpleDateFormat on each call, so concurrent callers share no formatter
		// state.
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
		return sdf.format(cal.getTime());
	} 

	public void printTime()
	{
		System.err.println(now());
	}

	public static void report(String message)
	{
		System.err.print(now());
		System.err.print(" :\t");
		System.err.println(message);
	}

	public static void reportIfModule(String message, int current, int denom)
	{
		// Reports when current is a multiple of denom, e.g. denom 100 reports at 0, 100 and 200;
		// denom 0 throws ArithmeticException.
		if(current % denom == 0)
		{
			report(message);
		}
	}

	public static void reportIfEquals(String message, int value_1, int value_2)
	{
		if(value_1 == value_2)
		{
			report(message);
		}
	}

	public static void main(String args[])
	{
		report("prueba");
	}
}
