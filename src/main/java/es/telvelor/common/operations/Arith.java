/*
 * Sums, means and population standard deviations over double arrays; each Integer[] overload
 * copies into a double[] and delegates to the matching double version.
 */
package es.telvelor.common.operations;

public class Arith
{
	public static double sum(Integer[] array)
	{
		double[] vals = new double[array.length];
		int i=0;
		// Unboxes each element, so a null entry throws NullPointerException.
		for(int val : array)
			vals[i++] = val;
		
		return sum(vals);
	}

	public static double sum(double[] vals)
	{
		double s = 0;
		for(double v : vals)
			s+=v;
		
		return s;
	}
	
	public static double emean(double[] vals)
	{
		// An empty array gives 0.0 / 0, which is NaN.
		return sum(vals) / vals.length;
	}
	
	/***********************************************
	 *  mean_std_dev: calculates mean (\bar{x}) and 
	 *  std_dev  (\sigma): returns as an array, 
	 *  where res[0]=\bar{x} and res[1]=\sigma
	 ***********************************************/
	public static double[] mean_std_dev(double[] vals)
	{
		double[] out = new double[2];
		double mean = emean(vals);
		double sum = 0;
		for(double v : vals)
			sum+=Math.pow((v-mean), 2);
		
		// Divides by n, not n-1, so this is the population deviation; e.g. {1, 3} gives mean 2,
		// squared sum 2, and sigma sqrt(2/2) = 1.
		double std_dev = Math.sqrt(sum / vals.length);
		
		
		out[0] = mean;
		out[1] = std_dev;
		return out;
	}
	
	public static double[] mean_std_dev(Integer[] array)
	{
		double[] vals = new double[array.length];
		int i=0;
		for(int val : array)
			vals[i++] = val;
		
		return mean_std_dev(vals);
	}

	
}
