/*
 * Growable array of doubles: put writes at any non-negative index and enlarges the backing array
 * when needed, and get returns 0 for an index past capacity.
 */
package es.telvelor.common.structures;

import es.telvelor.common.report.Reporter;

import org.apache.commons.lang.ArrayUtils;

public class DynamicArrayOfDouble {

	private int size=0;
	private double[] data;

	public DynamicArrayOfDouble(){
		this.data = new double[1];
	}

	public double get(int position){
		if(position >= data.length)
			return 0;
		return data[position];
	}

	public void put(int position, double value){
		if(position >= data.length){
			int newSize = 2 * data.length;
			// Doubling alone may not reach the index: capacity 4 and position 10 give 20, not 8.
			if(position >= newSize) //fast promotion
				newSize = 2 * position;
			double[] newData = new double[newSize];
			System.arraycopy(data, 0, newData, 0, data.length);
			data = newData;
			Reporter.report("Size of dynamic array increased to "+newSize);
		}
		if(position >= size)
			size = position+1;
		data[position] = value;
	}

	public int length(){
		return size;
	}

	public double[] getArray(){
		// The copy runs up to one past the highest index written, so gaps inside it read as 0.0.
		return ArrayUtils.subarray(data, 0, this.length()); 
	}

}
