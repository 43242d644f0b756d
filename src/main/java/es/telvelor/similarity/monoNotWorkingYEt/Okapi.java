/*
 * Ranks a document term-frequency map against a query map with an Okapi BM25-style sum. The
 * constructor reads the language's collection once to get its average document length and an idf
 * for each term. compare copies both maps, normalizes the copies and sums score over the query
 * terms.
 */
package es.telvelor.similarity.monoNotWorkingYEt;

import es.telvelor.common.io.FileIO;
import es.telvelor.similarity.common.Configuration;
import es.telvelor.similarity.mono.SimilarityMeasure;
import es.telvelor.similarity.weighting.TermFrequency;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class Okapi extends SimilarityMeasure
{
	private double averageDocumentLength;
	
	private double k_1 = 1.2;
	private double k_3 = 2;
	private double b = 0.75;
	
	public Okapi(Locale lang) throws IOException, ClassNotFoundException {
		// One read of the collection gives its average document length and the idf of each term:
		// log of documents over documents holding the term
		Collection<Map<String, Double>> docs = readTermFrequency(lang).getDocuments();
		averageDocumentLength = getAvgDocLength(lang, docs);
		idf = new TreeMap<String, Double>();
		for (Map<String, Double> doc : docs)
			for (String term : doc.keySet())
				idf.put(term, idf.containsKey(term) ? idf.get(term) + 1 : 1);
		// Turns each document count n into log(N / n), where N is the number of documents, so a
		// term found in all N documents gets 0.
		for (String term : idf.keySet())
			idf.put(term, Math.log(docs.size() / idf.get(term)));
	}
	
	public final double score(double tf, double idf, double docLength, 
			double averageDocumentLength, double tfquery)
	{
		double fp1 = (k_1 + 1)*tf;
		// With k_1 = 1.2, b = 0.75 and a document of average length, this is 1.2 + tf, so tf = 0.5
		// gives fp1/fp2 = 1.1 / 1.7 ≈ 0.65.
		double fp2 = k_1*((1 - b) + b*(docLength/averageDocumentLength)) + tf;
		double fp3 = (k_3 + 1)*tfquery;
		// With k_3 = 2, fp3/fp4 is 1.5 for any nonzero query frequency.
		double fp4 = k_3*tfquery;
		return idf*(fp1/fp2)*(fp3/fp4);
	}
	
	private long getDocLength (HashMap<String, Double> tf){
		long countSourceToken = 0;
		for (String key: tf.keySet()){
			// Each += narrows the sum to long, dropping fractional parts.
			countSourceToken += tf.get(key).doubleValue();
		}
		return countSourceToken;
	}
	
	public double compare(HashMap<String, Double> tf1_param, HashMap<String, Double> tf2_param) {
		HashMap<String, Double> tf1 = (HashMap<String, Double>) tf1_param.clone();		//query	
		HashMap<String, Double> tf2 = (HashMap<String, Double>) tf2_param.clone();
		
		// The length comes from the raw counts, taken before the copies are normalized.
		long docLength2 = getDocLength (tf2);
		normalizeTF(tf2);
		normalizeTF(tf1);
		
		double acc = 0;
		for(String key : tf1.keySet())
		{
			// A term absent from the document gives tf 0, so fp1 is 0 and the term adds 0.
			double tf = tf2.containsKey(key) ? tf2.get(key) : 0.0;						
			double idf = this.idf.containsKey(key) ? this.idf.get(key) : 0.0;
			double keyFrequency = tf1.get(key);
			
			acc += score(tf, idf, docLength2, averageDocumentLength,keyFrequency);
		}
		return acc;
	}
	
	public static void main(String[] args) throws Exception
	{
		Okapi okapi = new Okapi(Locale.ENGLISH);
		@SuppressWarnings("unchecked")
		TermFrequency<String> tf1 = (TermFrequency<String>) FileIO.readObject (new File(Configuration.getCorpusCleanPath(), "en-tf.obj"));
	}
}
