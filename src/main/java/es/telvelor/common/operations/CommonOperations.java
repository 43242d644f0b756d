/*
 * Helpers for evaluation output. They sort index–score pairs in place by score, ascending or
 * descending, take an ID from a file name, round half-up, and format result arrays as text lines.
 */
package es.telvelor.common.operations;

import es.telvelor.common.io.FileIO;
import es.telvelor.common.structures.Pair;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CommonOperations
{

	
	public static class PairValueComparator<S extends Comparable<S>,T extends Comparable<T>>
				 implements Comparator<Pair<S,T>>
	{
		public int compare(Pair<S,T> obj1, Pair<S,T> obj2)
		{
			// Compares only the second elements, so pairs with equal B keep their input order
			// under the stable Collections.sort.
			return (obj1.getB().compareTo(obj2.getB()));
		}
	}
	
	public static class PairValueReverseComparator<S extends Comparable<S>, T extends Comparable<T>>
				 implements Comparator<Pair<S,T>>
	{
		public int compare(Pair<S,T> obj1, Pair<S,T> obj2)
		{
			// Negating the comparison gives descending order.
			return (obj1.getB().compareTo(obj2.getB())) * -1;
		}
	}

	public static void sortByValue(ArrayList<Pair<Integer,Double>> unsorted)
	{
		Collections.sort(unsorted, new PairValueComparator());
	}
	
	public static void sortByValueReverse(ArrayList<Pair<Integer,Double>> unsorted)
	{
		Collections.sort(unsorted, new PairValueReverseComparator());
	}
	
	public static String evalHeader = "\t P@10\t P@20\t P@50\t R@10\t R@20\t R@50\t HFM\t sep \n";
	public static String getFileID(String filePath)
	{
		String[] fileName = filePath.split(FileIO.separator);
		// Takes the last path segment and returns the text after its first underscore, e.g. a
		// segment run_42_a.txt gives 42. A name without an underscore throws
		// ArrayIndexOutOfBoundsException.
		return fileName[fileName.length-1].split("_")[1];
	}
	
	public static double round(double x, int acc)
	{
		// new BigDecimal(double) keeps the exact binary value, so e.g. 2.675 with acc 2 gives
		// 2.67, because the stored value lies just below 2.675.
		BigDecimal value = new BigDecimal(x);
		return value.setScale(acc, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static String formatEval(List<double[]> eval)
	{
		// Expects at least three arrays, in this order: means, standard deviations, then
		// percentages.
		String text = "Means \t" + OperationsArrays.formatArray(eval.get(0)) +"\n";
		text += "stDev \t" + OperationsArrays.formatArray(eval.get(1)) + "\n";
		text += "percent = " + OperationsArrays.formatArray(eval.get(2)) +"\n";

		return text;
	}

	public static String formatOutputLine(String query, double[] ev)
	{
		StringBuffer o = new StringBuffer();
		o.append(query);
		o.append(" ");
		// Each value is followed by a space, so the line ends with a space before its newline.
		for(double x : ev)
		{
			o.append(x);
			o.append(" ");	
		}
		o.append("\n");
		return o.toString();
	}
}
