/*
 * Configures SentSimilarity with language-specific preprocessing for both documents: "es" selects
 * Spanish and any other code English, with sentence splitting on by default. main demonstrates it
 * on two short inline Spanish texts with splitting off. It prints the raw dot-product matrix, then
 * the cosine matrix, then every fragment pair, then each A fragment's best match.
 */
package es.telvelor.plagiarism.comparison.sentence;

import es.telvelor.text.preprocessing.PreprocessingEnglish;
import es.telvelor.text.preprocessing.PreprocessingSpanish;

import java.io.IOException;

public class SentSimilarityCharNgrams extends SentSimilarity {

	public SentSimilarityCharNgrams( String lan ) throws IOException{
		this( lan, true);
	}
	
	public SentSimilarityCharNgrams( String lan, boolean splitSentences  ) throws IOException{
		// The super constructor sets the number format and the split flag; both documents are
		// assigned only after it returns.
		super(splitSentences);
	
		if (lan.equals("es")){
			// Two separate instances, so each document keeps its own tokens, vocabulary and
			// magnitudes.
			document_A = new PreprocessingSpanish(lan, splitSentences);
			document_B = new PreprocessingSpanish(lan, splitSentences);
		}else{
			document_A = new PreprocessingEnglish(lan, splitSentences);
			document_B = new PreprocessingEnglish(lan, splitSentences);
		}
		
	}
	
	public static void main(String[] args) throws Exception {
		
		String lan = "es";
		
		SentSimilarity similarity = new SentSimilarityCharNgrams(lan, false);
		
		similarity.loadTextA("\u00e9\u015dt\u00e8. \u00e9ste es, un muy sencillo poco-complejo texto. Contiene s\u00f3lo tres oraciones. \u00bfComo \u00e9sta?");
		similarity.loadTextB("ESTE,,,(),,,,,. esta es; una muy sencilla poco/compleja prueba. \u00bfESTA incluye s\u00f3lo dos oraciones?");
		
		similarity.dotProductPerFragment();
		System.out.println("DOT PRODUCT ONLY");
		similarity.displaySimilarityMatrix();
		
		// The dot products already exist, so this call normalises the same matrix in place and the
		// second print shows cosines.
		similarity.cosinePerFragment();
		System.out.println("ACTUAL COSINE");
		similarity.displaySimilarityMatrix();
		
		System.out.println("SIMILARITIES FOR ALL SENTENCES PAIRS");
		similarity.displaySimilarityPerFragment();
		
		System.out.println("MAXIMUM SIMILARITIES");
		similarity.displayMaxSimilarityPerfragment();
		
	}

}
