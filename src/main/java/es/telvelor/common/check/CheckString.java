package es.telvelor.common.check;

public class CheckString
{
	/**
	 * Unicode punctuation and the ASCII symbols, e.g. ';', '¿' or '$'.
	 */
	public static boolean isPunctuation(char c)
	{
		return String.valueOf(c).matches("[\\p{P}\\p{Punct}]");
	}

	public static boolean stringHasDigits(String s)
	{
		// Character.isDigit accepts any Unicode decimal digit, not only 0 to 9, so Arabic-Indic
		// digits also give true.
		for(char c : s.toCharArray())
			if(Character.isDigit(c))
				return true;
		return false;
	}

	/**
	 * An empty string holds no letters and gives false.
	 */
	public static boolean stringJustLetters(String s)
	{
		for(char c : s.toCharArray())
			if(!Character.isLetter(c))
				return false;
		return s.length() > 0;
	}
}
