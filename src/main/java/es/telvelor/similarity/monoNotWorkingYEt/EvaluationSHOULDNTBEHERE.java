package es.telvelor.similarity.monoNotWorkingYEt;

import es.telvelor.common.structures.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class EvaluationSHOULDNTBEHERE {
	
	/**
	 * Takes per-query vectors of 8 values from evalRanking. Slots 0-5 are averaged over all
	 * queries. Slots 6 and 7 are averaged only over queries whose slot 6 is not -1, that is, where
	 * HFM was computed. Returns [mean, population std dev, percent of queries with HFM].
	 */
	public static List<double[]> globalEvaluation(HashMap<String, double[]> qEvaluations){
		
		double[] mean = new double[8];
		double[] stdDev = new double[8];
		
		double[] percent = new double[1];
		
		int counter = 0;
		int hfmCounter = 0;
		
		for(String q: qEvaluations.keySet()){
			counter++;
			
			// Prints a message when slot 0 (precision@10) and slot 3 differ.
			if(qEvaluations.get(q)[0] != qEvaluations.get(q)[3]){
				System.out.println("ESTAS SON DIFERENTES");
			}
			
			double[] temp = qEvaluations.get(q);
			for (int i = 0; i <= 5; i++) {
				mean[i] += temp[i];
			}
			if (qEvaluations.get(q)[6] != -1d) {
				hfmCounter++;
				mean[6] += qEvaluations.get(q)[6];
				mean[7] += qEvaluations.get(q)[7];
			}
		}
		
		// Example: 3 of 4 queries with HFM gives 75.
		percent[0] = (hfmCounter*100d)/counter;
		
		for (int i = 0; i <= 5; i++) {
			mean[i] /= counter;
		}
		mean[6] /= hfmCounter;
		mean[7] /= hfmCounter;
		
		for(String q: qEvaluations.keySet()) {
			for(int i=0; i <= 5; i++) {
				stdDev[i] += Math.pow(qEvaluations.get(q)[i] - mean[i], 2);
			}
			if(qEvaluations.get(q)[6] != -1d){
				stdDev[6] += Math.pow(qEvaluations.get(q)[6] - mean[6], 2);
				stdDev[7] += Math.pow(qEvaluations.get(q)[7] - mean[7], 2);
			}
		}
		for (int i = 0; i <= 5; i++) {
			// Divides by the count rather than count-1, giving the population standard deviation.
			stdDev[i] = Math.sqrt(stdDev[i] / counter);
		}
		
		stdDev[6] = Math.sqrt(stdDev[6] / hfmCounter);
		stdDev[7] = Math.sqrt(stdDev[7] / hfmCounter);
		
		//return-output
		List<double[]> out = Arrays.asList(mean,stdDev,percent);
		
		return out;
	}
	
	
	/**
	 * Every list must hold at least 10 values. Returns the mean and population std dev for each
	 * position.
	 */
	public static List<double[]> derivEval(HashMap<String, ArrayList<Double>> der){
		double[] mean = new double[10];
		double[] stdDev = new double[10];
		
		int counter = 0;
		
		for(String q: der.keySet()){
			counter++;
			for (int i = 0; i < 10; i++) {
				mean[i] += der.get(q).get(i);
			}
		}
		
		for(int i=0;i<10;i++){
			mean[i] /= counter;
		}
		
		for(String q: der.keySet()){
			for (int i = 0; i < 10; i++) {
				stdDev[i] += Math.pow(der.get(q).get(i) - mean[i], 2);
			}
		}
		
		for(int i=0;i<10;i++){
			stdDev[i] = Math.sqrt(stdDev[i] / counter);
		}
		
		//return
		List<double[]> out = Arrays.asList(mean,stdDev);
		
		return out;
	}
	
	public static String formatDerivatives(List<double[]> d){
		String o = "";
		for (int i=0; i < d.get(0).length;i++){
			
			// One tab-separated line per position, numbered from 1: index, mean, std dev.
			o += String.valueOf(i+1) + "\t" + d.get(0)[i] + "\t" + d.get(1)[i] + "\n";
		}
		return o;
	}
	
	
	/**
	 * A result is relevant when the text of its id before the first '-' equals the query's:
	 * "25-296667773" belongs to article "25". Slots are precision@10/20/50, recall@10/20/50, HFM
	 * and separation. The last two stay -1 unless recall@50 is 1.
	 */
	public static double[] evalRanking(String q, int exp, ArrayList<Pair<String,Double>> results){
	//Input: result must be sorted from higher to lower degree of similarity i.e. (results.get(0) = highest similar result)
		double[] eval = new double[8];
		String qArticle = q.split("-")[0];
		
		eval[0] = precision(qArticle,exp,results,10);
		eval[1] = precision(qArticle,exp,results,20);
		eval[2] = precision(qArticle,exp,results,50);
		
		eval[3] = recall(qArticle,exp,results,10);
		eval[4] = recall(qArticle,exp,results,20);
		eval[5] = recall(qArticle,exp,results,50);
		
		/**
		 * If recall equals 1 then we can calculate HFM_separation
		 */
		if(eval[5] == 1){
			double[] cHFM_Sep = hfm_separation(qArticle,results,exp,50);
			eval[6] = cHFM_Sep[0]; //HFM
			eval[7] = cHFM_Sep[1]; //SEP
		} else {
			eval[6] = -1d;
			eval[7] = -1d;
		}
		
		
		return eval;
		
	}
	
	public static double[] evalRankingSection(ArrayList<String> derived, ArrayList<Pair<String,Double>> results){
		//Input: result must be sorted from higher to lower degree of similarity i.e. (results.get(0) = highest similar result)
			double[] eval = new double[8];
			
			eval[0] = precisionSection(derived,results,10);
			eval[1] = precisionSection(derived,results,20);
			eval[2] = precisionSection(derived,results,50);
			
			eval[3] = recallSection(derived,results,10);
			eval[4] = recallSection(derived,results,20);
			eval[5] = recallSection(derived,results,50);
			
			/**
			 * If recall equals 1 then we can calculate HFM_separation
			 */
			if(eval[5] == 1){
				double[] cHFM_Sep = hfm_separationSection(derived,results,50);
				eval[6] = cHFM_Sep[0];
				eval[7] = cHFM_Sep[1];
			} else {
				eval[6] = -1d;
				eval[7] = -1d;
			}
			return eval;
			
		}

	/**
	 * Precision at N results evaluation function
	 * Truly related elements retrieved / all retrieved elements
	 * @param query: query article identification
	 * @param exp: Expected number of occurrences.
	 * @param eval2: sorted results.
	 * @param at: number of top results evaluated
	 */
	public static double precision(String query, int exp, ArrayList<Pair<String,Double>> eval2, int at) {
		
		//retrieved element
		double correct = 0;
		// The cutoff is at, or the list size when the list is shorter.
		double retrieved = Math.min(at,eval2.size());
		String currentArt;
		
		int i = 0;

		for(Pair<String, Double> elem: eval2){
			if(i++ == retrieved){
				break;
			}
			currentArt = elem.getA().split("-")[0];
			if(query.equals(currentArt)){
				correct++;
			}
		}
		
		//Special case.
		if(exp == correct){
			return 1d;
		}
		return correct / retrieved;
	}
	
	/**
	 * Recall at N results evaluation function
	 * Truly related elements retrieved / Total amount of expected elements
	 * @param query: query article identification
	 * @param exp: Expected number of occurrences.
	 * @param eval2: sorted results.
	 * @param at: number of top results evaluated
	 */
	public static double recall(String query, int exp, ArrayList<Pair<String,Double>> eval2, int at) {
		
		//retrieved element
		double correct = 0;
		double retrieved = Math.min(at,eval2.size());
		String currentArt;
		
		int i = 0;

		for(Pair<String, Double> elem: eval2){
			if(i++ == retrieved){
				break;
			}
			currentArt = elem.getA().split("-")[0];
			if(query.equals(currentArt)){
				correct++;
			}
		}
		// Divides by exp, the number of expected matches, not by the cutoff.
		return correct / exp;
	}
	
	/**
	 * @param query
	 * @param eval2
	 * @param expected
	 * @param at
	 * @return
	 * 
	 * This function returns the first 'High false match' and the separation at the first false match.
	 */
	public static double[] hfm_separation(String query, ArrayList<Pair<String,Double>> eval2, int expected, int at){
		// -1 marks a value that was not found.
		double[] hfm_sep = new double[] {-1D,-1D};
		int i=0;
		
		String currentArt;
		double maxPercent = 0;
		
		for(Pair<String, Double> elem: eval2){
			if(i == 0){
				//Percentage of first element
				maxPercent = 100d/elem.getB();
				i=1;
			}
			currentArt = elem.getA().split("-")[0];
			if(!query.equals(currentArt)){
				hfm_sep[0] = elem.getB() * maxPercent;
				break;
			}
		}
		hfm_sep[1] = calc_separation(query,eval2,expected,hfm_sep[0],maxPercent);
		return hfm_sep;
	}
	
	/**
	 * Separation is the scaled score of the result where the last expected match appears, minus
	 * HFM. It stays -1 if fewer than exp matches are seen.
	 */
	private static double calc_separation(String query, ArrayList<Pair<String,Double>> r, int exp, double hfm, double maxPer){
		int corrects = 0;
		double sep = -1D;
		String currentArt;
		
		for(Pair<String, Double> elem: r){
			currentArt = elem.getA().split("-")[0];
			if(query.equals(currentArt)){
				corrects++;
			}
			if(corrects == exp){
				sep = elem.getB()*maxPer - hfm;
				break;
			}
            
		}
		return sep;
	}


	/**
	 * Precision at N results evaluation function
	 * Truly related elements retrieved / all retrieved elements
	 * @param derived: identifiers of the expected elements
	 * @param eval2: sorted results.
	 * @param at: number of top results evaluated
	 */
	public static double precisionSection(ArrayList<String> derived, ArrayList<Pair<String,Double>> eval2, int at) {
		
		//retrieved element
		double correct = 0;
		double retrieved = Math.min(at,eval2.size());
		String currentArt;
		
		int i = 0;

		for(Pair<String, Double> elem: eval2){
			if(i++ == retrieved){
				break;
			}
			currentArt = elem.getA();
			// Here relevance means the exact id is in derived.
			if(derived.contains(currentArt)){
				correct++;
			}
		}
		
		//Special case.
		if(derived.size() == correct){
			return 1d;
		}
		return correct / retrieved;
	}
	
	/**
	 * Recall at N results evaluation function
	 * Truly related elements retrieved / Total amount of expected elements
	 * @param derived: identifiers of the expected elements
	 * @param eval2: sorted results.
	 * @param at: number of top results evaluated
	 */
	public static double recallSection(ArrayList<String> derived, ArrayList<Pair<String,Double>> eval2, int at){
		
		//retrieved element
		double correct = 0;
		double retrieved = Math.min(at,eval2.size());
		String currentArt;
		
		int i = 0;

		for(Pair<String, Double> elem: eval2){
			if(i++ == retrieved){
				break;
			}
			currentArt = elem.getA();
			if(derived.contains(currentArt)){
				correct++;
			}
		}
		return correct / derived.size();
		
	}
	
	/**
	 * @param derived
	 * @param eval2
	 * @param at
	 * @return
	 * 
	 * This function returns the first 'High false match' and the separation at the first false match.
	 */
	public static double[] hfm_separationSection(ArrayList<String> derived, ArrayList<Pair<String,Double>> eval2, int at){
		double[] hfm_sep = new double[] {-1D,-1D};
		int i=0;
		
		String currentArt;
		double maxPercent = 0;
		
		for(Pair<String, Double> elem: eval2){
			if(i == 0){
				//Percentage of first element
				maxPercent = 100d/elem.getB();
				i=1;
			}
			currentArt = elem.getA();
			if(!derived.contains(currentArt)){
				hfm_sep[0] = elem.getB() * maxPercent;
				break;
			}
		}
		hfm_sep[1] = calc_separationSection(derived,eval2,hfm_sep[0],maxPercent);
		return hfm_sep;
	}
	
	/**
	 * Same as calc_separation, with derived.size() as the expected count.
	 */
	private static double calc_separationSection(ArrayList<String> derived, ArrayList<Pair<String,Double>> r, double hfm, double maxPer){
		int corrects = 0;
		double sep = -1D;
		String currentArt;
		
		for(Pair<String, Double> elem: r){
			currentArt = elem.getA();
			if(derived.contains(currentArt)){
				corrects++;
			}
			if(corrects == derived.size()){
				sep = elem.getB()*maxPer - hfm;
				break;
			}
            
		}
		return sep;
	}
	
	
}
