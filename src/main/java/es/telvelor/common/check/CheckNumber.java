/*
 * Returns true for nonzero ints; zero prints an error and exits the JVM with status 1.
 */
package es.telvelor.common.check;

public class CheckNumber
{
	public static boolean isNotZero(int x)
	{
		if(x!=0)
			return true;
		else
		{
			System.err.printf("A value higher than 0 is expected");
			System.exit(1);
			return false;
		}
	}
}
