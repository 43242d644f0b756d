package es.telvelor.similarity.monoNotWorkingYEt;

import es.telvelor.similarity.mono.SimilarityMeasure;

import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class KLSimilarity extends SimilarityMeasure{

	/**
	 * This holds ln 2. Its reciprocal turns natural logs into base-2 logs.
	 */
	public static final double LOG_2_OF_E = Math.log(2.0D);
	public static final double REC_LOG_2_OF_E = 1 / LOG_2_OF_E;
	
	/**
	 * h1 = Term Frecuency Map<Term,TF-Value> of the section 1.
	 * h2 = Term Frecuency Map<Term,TF-Value> of the section 2.
	 * TODO: Code KL-distance normalization process.
	 */
	public double compare(HashMap<String, Double> distP, HashMap<String, Double> docVoc) {
		
		// P:distP -- > Distribution of the source.
		// Q:docVoc -- > Frequency of terms in index document
		HashMap<String, Double> distQ = defineQ(distP.keySet(),docVoc);
		// Symmetric form sum of (P-Q)·log2(P/Q) over P's terms. Q is smoothed by defineQ so that
		// no term of P has Q = 0.
		return calKLdistance(distP,distQ);
	}
	
	/**
	 * @param P
	 * @param Q
	 * @return KL distance
	 */
	private double calKLdistance(HashMap<String, Double> P,	HashMap<String, Double> Q) {
		double dist = 0D, substraction = 0D, logarithm = 0D;
		for(String token : P.keySet()){
			//(P-Q)
			substraction = P.get(token) - Q.get(token);
			//log2 (P/Q) = ln(P/Q)*(1/ln(2))=ln(P/Q)*(1/loge(2))=ln(P/Q)*(1/log(e,2))=ln(P/Q)*REC_LOG_2_OF_E)
			logarithm = Math.log(P.get(token)/Q.get(token))*REC_LOG_2_OF_E;
			//KL=(P-Q) * log2(P/Q)
			dist += substraction * logarithm;
		}
		return dist;
	}

	/**
	 * @param Pvoc
	 * @param tfQ
	 * @return Q estimation distribution
	 */
	private HashMap<String, Double> defineQ(Set<String> Pvoc, HashMap<String, Double> tfQ){
		
		// Q covers P's vocabulary. Terms found in tfQ keep their value scaled by gamma, and the
		// others get epsilon. Example: a minimum of 0.2 and 3 absent terms give epsilon 0.0002 and
		// gamma 0.9994.
		HashMap<String,Double> newQ = new HashMap<String,Double>();
		double minTF;
		double epsilon, gamma;
		int termsNotInQ = 0;
		
		//First we assign term frequencies and 0s when the term is not present in Q.
		for(String token: Pvoc){
			if(tfQ.containsKey(token)){
				newQ.put(token, tfQ.get(token));
			} else {
				newQ.put(token, 0D);
				termsNotInQ++;
			}
		}
		
		//Then we calculate epsilon and we set it as new frequency value.
		//epsilon = 0.001 * min(I,fQ(i)) (being I the term index table)
		minTF = Collections.min(tfQ.values());
		epsilon = minTF * 0.001d;
		//gamma = 1 - epsilon * (number of terms not in Q)
		gamma = 1d - (termsNotInQ*epsilon);
		for(String token: newQ.keySet()){
			//Unknown terms in Q get epsilon
			if(newQ.get(token) == 0){
				newQ.put(token, epsilon);
			//Multiply (not divide) gamma value to the unchanged frequency values
			} else {
				newQ.put(token, newQ.get(token)*gamma);
			}
		}
		return newQ;
	}
	
}
