/*
 * Holds two preprocessed documents, A and B, and scores every fragment of A against every fragment
 * of B by the cosine of their token vectors. Subclasses must set document_A and document_B, and
 * loadTextA and loadTextB feed them text. dotProductPerFragment fills similarities_matrix[A
 * fragment][B fragment] from the tokens both vocabularies share. cosinePerFragment divides by the
 * fragment magnitudes and records each row's best column in max_similarities. The getters and
 * display methods read that matrix and array, so the computation must run first.
 */
package es.telvelor.plagiarism.comparison.sentence;

import es.telvelor.text.preprocessing.Preprocessing;

import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public abstract class SentSimilarity {

	protected DecimalFormat df;
	
	protected boolean splitSentences;
	
	protected Preprocessing document_A;
	protected Preprocessing document_B;
	
	protected String lan_A; 
	protected String lan_B;
	
	protected double[][] similarities_matrix;
	/**
	 * For each fragment of A, the index of its highest-scoring fragment of B; filled only by
	 * cosinePerFragment.
	 */
	protected int[] max_similarities;

	/**
	 * Once set, cosinePerFragment uses the existing matrix instead of computing the dot products
	 * itself.
	 */
	protected boolean flag_dotProduct =  false;
	
	
	public SentSimilarity() throws FileNotFoundException{	
		this( false);
	}
	public SentSimilarity(boolean splitSentences) throws FileNotFoundException{		
		
        // Sets the JVM-wide default locale before building df, so scores print with "." as the
        // decimal point. The pattern keeps up to three decimals, so 0.89443 prints as 0.894.
        Locale.setDefault(Locale.UK);
		df = new DecimalFormat("###.###");
		
		this.splitSentences = splitSentences;
	}
	
	public void loadTextA( String text ){
		
		// null is loaded as empty text.
		if (text == null){
			this.document_A.loadText("");
		}else{
			this.document_A.loadText(text);
		}
	}
	
	public void loadTextB( String text  ){
		
		if (text == null){
			this.document_B.loadText("");
		}else{
			this.document_B.loadText(text);
		}
	}
	
	public void dotProductPerFragment(){
		
		// Fresh arrays sized by fragment counts on each call, so any earlier results are
		// discarded.
		similarities_matrix = new double[document_A.length()][document_B.length()];
		max_similarities = new int[document_A.length()];
		
		Set<String> vocabulary_A = this.document_A.getVocabulary();
		Set<String> vocabulary_B = this.document_B.getVocabulary();
		
		for ( String token_A : vocabulary_A ){
			
			// A token missing from B contributes zero to every product, so it is skipped.
			if (! vocabulary_B.contains(token_A) ){
				continue;
			}
			
			sum2dotProduct(token_A);
			
		}
		
		flag_dotProduct = true;
	}
	
	/**
	 * Adds the token's value in each A fragment times its value in each B fragment. A weight of 2
	 * in A fragment 0 and 1 in B fragments 1 and 3 adds 2 to cells [0][1] and [0][3].
	 */
	protected void sum2dotProduct(String tok){
	
		Map<Integer, Double> values_A = this.document_A.getTokenValues(tok);
		Map<Integer, Double> values_B = this.document_B.getTokenValues(tok);
		
		for (int sent_A : values_A.keySet() ){
			
			for (int sent_B : values_B.keySet()){
				
				similarities_matrix[sent_A][sent_B] += values_A.get(sent_A) * values_B.get(sent_B);
				
			}
			
		}
		
	}
	
	public void cosinePerFragment(){
	
		if (! flag_dotProduct){
			dotProductPerFragment();
		}
		
		for (int i=0; i < this.document_A.length(); i++){
			double this_max = 0.0;
			// ind_max stays 0 when no score in the row exceeds 0 (all zero or NaN), so column 0 is
			// recorded as that row's best.
			int ind_max = 0;
			
			for (int j=0; j < this.document_B.length(); j++){
				
				// Normalised in place. A fragment with zero magnitude has only zero dot products,
				// so its cells become NaN.
				similarities_matrix[i][j] = similarities_matrix[i][j] / (document_A.getMagnitude(i) * document_B.getMagnitude(j));
				
				// The strict comparison keeps the first column when scores tie.
				if (this_max < similarities_matrix[i][j]){
					this_max = similarities_matrix[i][j];
					ind_max = j;
				}	
			}
			max_similarities[i] = ind_max;
		}
		
	}
	
	public double[][] getSimilaritiesMatrix(){
		return similarities_matrix;
	}
	
	public int[] getMaxSimilarsArray(){
		return  max_similarities;
	}
	
	public String getFragmentA( int index){
		return document_A.getSentence(index);
	}
	
	public String getFragmentB( int index){
		return document_B.getSentence(index);
	}
	
	public String[] getSentencePair(int index_A, int index_B){
		String[] sent = new String[2];
		
		sent[0] = getFragmentA(index_A);
		sent[1] = getFragmentB(index_B);
		
		return sent;
	}
	
	public double getSimForPair(int index_A, int index_B){
		// Returns whatever the matrix holds, a dot product or a cosine, depending on which step
		// ran last.
		return similarities_matrix[index_A][index_B];
	}
	
	public void displaySimilarityMatrix(){
		
		for (int i=0; i < document_A.length(); i++){
			for (int j=0; j < document_B.length(); j++){
				System.out.print(df.format(similarities_matrix[i][j]) + "\t");
			}
			System.out.println();			
		}
		
	}
	
	/**
	 * Prints one block per (A, B) fragment pair, with the score and both sentences.
	 */
	public void displaySimilarityPerFragment(){
		
		StringBuffer sb = new StringBuffer();
		
		for (int i=0; i < document_A.length(); i++){
			for (int j=0; j < document_B.length(); j++){
				sb.append("sim(").append(i).append(", ").append(j).append(") = ").append(df.format(similarities_matrix[i][j])).append("\n");
				sb.append("A:\t" + document_A.getSentence(i)).append("\n");
				sb.append("B:\t" + document_B.getSentence(j)).append("\n");
				System.out.println(sb.toString());
				sb.delete(0, sb.length());
			}		
		}
		
	}
	
	/**
	 * Has no threshold. It relies on max_similarities from cosinePerFragment, since
	 * dotProductPerFragment leaves every entry at 0.
	 */
	public void displayMaxSimilarityPerfragment(){
		
		StringBuffer sb = new StringBuffer();
		
		for (int i=0; i < document_A.length(); i++){
			
			sb.append("max sim(a,b in B):  sim(").append(i).append(",").append(max_similarities[i]).append(") = ");
			sb.append(df.format(similarities_matrix[i][max_similarities[i]])).append("\n");
			sb.append("A:\t" + document_A.getSentence(i)).append("\n");
			sb.append("B:\t" + document_B.getSentence(max_similarities[i])).append("\n");

			System.out.println(sb.toString());
			sb.delete(0, sb.length());
		}
		
	}
	
	public void displayMaxSimilarityPerfragment( double min_thres){
		// An upper bound of 10000000 sets no practical limit, since cosines of non-negative
		// weights are at most 1.
		displayMaxSimilarityPerfragment(min_thres, 10000000);
	}
	public void displayMaxSimilarityPerfragment( double min_thres, double max_thres){
		
		StringBuffer sb = new StringBuffer();
		
		for (int i=0; i < document_A.length(); i++){
			
			// Rows are printed only when their best score lies within [min_thres, max_thres], both
			// ends inclusive; a NaN score lies in no range.
			if (!( similarities_matrix[i][max_similarities[i]] >= min_thres) || !( similarities_matrix[i][max_similarities[i]] <= max_thres) ){
				continue;
			}
			
			sb.append("max sim(a,b in B):  sim(").append(i).append(",").append(max_similarities[i]).append(") = ");
			sb.append(df.format(similarities_matrix[i][max_similarities[i]])).append("\n");
			sb.append("A:\t" + document_A.getSentence(i)).append("\n");
			sb.append("B:\t" + document_B.getSentence(max_similarities[i])).append("\n");

			System.out.println(sb.toString());
			sb.delete(0, sb.length());
		}
		
	}
	
/**
 * Rows whose best score is below thres are not printed.
 */
public void displayMaxSimilarityPerfragment( float thres){
		
		StringBuffer sb = new StringBuffer();
		
		for (int i=0; i < document_A.length(); i++){
			
			// NaN fails the comparison too, so such rows are skipped; a double argument selects
			// the double overload instead of this one.
			if (!( similarities_matrix[i][max_similarities[i]] >= thres)){
				continue;
			}
			
			sb.append("max sim(a,b in B):  sim(").append(i).append(",").append(max_similarities[i]).append(") = ");
			sb.append(df.format(similarities_matrix[i][max_similarities[i]])).append("\n");
			sb.append("A:\t" + document_A.getSentence(i)).append("\n");
			sb.append("B:\t" + document_B.getSentence(max_similarities[i])).append("\n");

			System.out.println(sb.toString());
			sb.delete(0, sb.length());
		}
		
	}
	
}
