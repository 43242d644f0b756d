package es.telvelor.common.strings;

/**
 * Helper methods over strings, easy to call and use.
 */
public class StringUtils
{

	/***************
	 *   Methods   *
	 ***************/
	
	/**
	 * Get the maximun number of characters in common
	 * between two strings. For instance:
	 *      Alicia
	 *      Alain
	 *       ^^ = 2
	 * @param a First string
	 * @param b Second string
	 * @return Returns the maximun number of characters in common
	 * between two strings. 
	 */
	public static int matchStrings(String a, String b) 
	{
		// Counts only the shared prefix: it compares characters position by position,
		// case-sensitively, and stops at the first mismatch. So "abc" and "xbc" give 0.
		char[] ca = a.toCharArray();
		char[] cb = b.toCharArray();

		// Bounded by the shorter string, so "ab" and "abc" give 2.
		int len = ca.length < cb.length ? ca.length : cb.length;
		int i = 0;
		for (; i < len; i++) 
			if (ca[i] != cb[i])
				break;
		return i; 
	}
	
	
	/*********************
	 *   Shared instance *
	 *********************/
	
    private static final StringUtils _theInstance = new StringUtils();

	/**
	 * Every method is static, so this shared instance carries no state.
	 */
	public static StringUtils getInstance()
	{
		return _theInstance;
	}
	
}
