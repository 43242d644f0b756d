package es.telvelor.similarity.monoNotWorkingYEt;

import es.telvelor.common.io.FileIO;
import es.telvelor.similarity.common.Configuration;
import es.telvelor.similarity.mono.SimilarityMeasure;
import es.telvelor.similarity.weighting.TermFrequency;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Overlap counted only on shared terms whose frequencies are close, scaled by the file vocabulary
 * alone, so compare(a,b) and compare(b,a) differ.
 */
public class WchunkOverlapSimilarity extends SimilarityMeasure{
	
	//It is the \epsilon coefficient for the distance value of tokens
	private static final Double epsilon = 2.5;
	
	
	private double calsumTFsquare (Map<String,Double> voc) {
		
		double sum=0;
		for (String t: voc.keySet()) {
			sum = sum + Math.pow(voc.get(t), 2);
		}
		return sum;
	}
	
	/**
	 * Returned terms are in sorted order because the intersection is kept in a TreeSet.
	 */
	private List<String> defineClosenessSet(Map<String,Double> x, Map<String,Double> y){
				
		
		List<String> closeSet = new ArrayList<String>();
		
		// Join the keys in a set 
		Set<String> intersection = new TreeSet<String>();		
		for (String i:x.keySet()) {
			intersection.add(i);
		}

		//Intersection of two keys sets
		intersection.retainAll(y.keySet());	
		
		for (String t:intersection){
			Double x_occurence = x.get(t);      // number of occurence of term t in doc x
			Double y_occurence = y.get(t);		// the same with doc y
			
			// if the distance value of two occurences (number of each term in two doc)
			// is less than epsilon, they are in closenessSet
			// OR if the occurence of both docs are exactly the same
			if (epsilon - ((x_occurence/y_occurence)+(y_occurence/x_occurence))>=0  
						|| x_occurence.equals(y_occurence))
				
				closeSet.add(t);
		}
		return closeSet;
	}
	
	private static double calcDotProduct(Map<String,Double> x, Map<String,Double> y, List<String> closeSet) {
		
		double dotProd = 0;
		for (String t:closeSet){
				dotProd = dotProd + x.get(t)*y.get(t);			
		}		
		return dotProd;
	}	
	
	

	@Override
	public double compare(Map<String, Double> queryVoc, Map<String, Double> fileVoc) {
		
		
		List<String> closenessSet = defineClosenessSet(queryVoc,fileVoc);
		double dotProduct= calcDotProduct(queryVoc, fileVoc, closenessSet);
		// The denominator is the sum of squares of fileVoc only, so the result is the share of the
		// file's squared weight on close terms.
		double subsetQ = dotProduct/calsumTFsquare(fileVoc);
		
		return subsetQ;
	}
		
	
	public static void main(String[] args) throws Exception 
	{
		
		WchunkOverlapSimilarity chunk = new WchunkOverlapSimilarity();

		File obj1 = new File ("test1.obj");
		File obj2 = new File ("test2.obj");
		
		if (obj1.exists() && obj2.exists()) {
			HashMap<String, Double> rev1 = (HashMap<String, Double>) FileIO.readObject(obj1);			
			HashMap<String, Double> rev2 = (HashMap<String, Double>) FileIO.readObject(obj2);
		}
		else {	
			TermFrequency<String> frequency = (TermFrequency<String>) FileIO.readObject (new File(Configuration.getCorpusCleanPath(), "en-tf.obj"));
		}
		
	}

}
