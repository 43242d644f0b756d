/*
 * Computes the cosine between two term-weight maps. The static helpers compute the dot product
 * over shared keys and each map's Euclidean length, and compare divides the dot product by the
 * product of the two lengths.
 */
package es.telvelor.similarity.monoNotWorkingYEt;

import es.telvelor.common.io.FileIO;
import es.telvelor.similarity.mono.SimilarityMeasure;
import es.telvelor.similarity.weighting.TermFrequency;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class CosineSimilarity extends SimilarityMeasure{

		
	// sum of the products of the weights of the shared terms
	private static double calcDotProduct(Map<String, Double> queryVoc,
			Map<String, Double> hashMap) {
		double dotProd = 0.0d;
		
		// The keys are copied into a new set so that retainAll does not remove entries from the
		// caller's map through its key view.
		Set<String> intersection = new TreeSet<String>();
		
		for (String i : queryVoc.keySet()){
		    intersection.add(i);
		}

		intersection.retainAll(hashMap.keySet());
		for(String t : intersection)
		{ 
			dotProd += queryVoc.get(t) * hashMap.get(t);
		}
		return dotProd;
	}
	
	private static double vectorLength(Map<String, Double> queryVoc)
	{
		double len = .0f;
			
		for(String t: queryVoc.keySet()){
			len += Math.pow(queryVoc.get(t), 2);
		}
		return Math.pow(len, 0.5);
	}

	@Override
	public double compare(Map<String, Double> queryVoc,
			Map<String, Double> hashMap)
	{	
		// cos( queryVoc, hashMap ) = 
		// sum(  queryVoc[i]* hashmap[i] ) / sqrt( queryVoc[i]^2 ) * sqrt( hashmap[i]^2 ) ) )=
		// dotProduct(q2,d2)/sqrt( sumQuadrat(Q) * sumQuadrat(H) );
		double dotProduct = calcDotProduct(queryVoc, hashMap);
		double lengthQ = vectorLength(queryVoc);
		double lengthF = vectorLength(hashMap);
		// For example, {a:1,b:2} and {b:2,c:1} give a dot product of 4 and lengths of sqrt(5)
		// each, so 4/5 = 0.8. An empty or all-zero map gives 0/0, which is NaN.
		double cos = dotProduct/( lengthF * lengthQ );
		return cos;
	}
	
	
	public static void main(String[] args) throws Exception{
		CosineSimilarity cos = new CosineSimilarity();
		// Reads a serialized TermFrequency and compares two of its documents by their identifiers.
		TermFrequency tf1 = (TermFrequency) FileIO.readObject(new File("D:\\wikiCorpus\\clean\\en-tf.obj"));
		Map<String,Double> rev1 = tf1.getTermsFromDocument("25-296667773");
		Map<String,Double> rev2 = tf1.getTermsFromDocument("25-290627442");
		System.out.println(cos.compare(rev1, rev2));
	}
	
}
