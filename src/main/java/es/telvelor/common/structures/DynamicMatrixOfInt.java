/*
 * Growable table of int rows with a column count fixed at construction; put and putRow grow the
 * row array to double its length, or to twice the row index when doubling falls short, and
 * length() is one past the highest row written.
 */
package es.telvelor.common.structures;

import es.telvelor.common.report.Reporter;

import org.apache.commons.lang.ArrayUtils;

public class DynamicMatrixOfInt {

	private int[][] data;
	private int columns;
	private int size=0;

	public DynamicMatrixOfInt(int columns){
		this.columns = columns;
		this.data = new int[1][this.columns];
	}

	public int get(int position){
		if(position >= data.length)
			return 0;
		return data[position][0];
	}

	public int[] getRow(int position){
		if(position >= data.length)
			return null;
		// Returns the stored row itself, so writing to it changes the matrix.
		return data[position];
	}

	public void put(int row, int col, int value){
		if(row >= data.length){
			int newSize = 2 * data.length;
			if(row >= newSize) //fast promotion
				newSize = 2 * row;
			int[][] newData = new int[newSize][this.columns];
			// Only row references are copied, so existing rows stay the same arrays, while the
			// added rows start zero-filled.
			System.arraycopy(data, 0, newData, 0, data.length);
			data = newData;
			Reporter.report("Size of dynamic array increased to "+newSize);
		}
		if(row >= size)
			size = row+1;
		data[row][col] = value;
	}

	public void putRow(int row, int[] values){
		if(row >= data.length){
			int newSize = 2 * data.length;
			if(row >= newSize) //fast promotion
				newSize = 2 * row;
			int[][] newData = new int[newSize][this.columns];
			System.arraycopy(data, 0, newData, 0, data.length);
			data = newData;
			Reporter.report("Size of dynamic array increased to "+newSize);
		}
		if(row >= size)
			size = row+1;
		// Keeps the caller's array, so later changes to it show in the matrix.
		data[row] = values;
	}

	public int length(){
		return size;
	}

	public int[][] getArray(){
		return (int[][]) ArrayUtils.subarray(data, 0, this.length()); 
	}

}
