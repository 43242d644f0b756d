package es.telvelor.common.operations;

public class OperationsArrays
{
	/**
	 * The values separated by tabs, in the columns of CommonOperations.evalHeader.
	 */
	public static String formatArray(double[] values)
	{
		StringBuffer sb = new StringBuffer();
		// Tabs go only between values, so an empty array gives an empty string.
		for(int i=0; i<values.length; i++)
		{
			if(i > 0)
				sb.append("\t");
			sb.append(values[i]);
		}
		return sb.toString();
	}
}
