/*
 * Spanish preprocessing. It lowercases and tokenizes the text with the English tokenizer, removes
 * Spanish stopwords and stems with the Spanish Snowball stemmer. Accents can be dropped through
 * the inherited removeDiacritics.
 */
package es.telvelor.text.preprocessing;

import es.telvelor.text.stemmer.SnowballStemmer;
import es.telvelor.text.tokenizer.AbstractTokenizer;
import es.telvelor.text.tokenizer.TokenizerEn;
import es.telvelor.text.words.Stopwords;
import es.telvelor.text.words.StopwordsSpanish;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

public class PreprocessingSpanish extends Preprocessing {
	
	private AbstractTokenizer tokenizer;
	
	public PreprocessingSpanish() throws IOException { 
		this("es", false);
    }
	
	public PreprocessingSpanish(String lan, boolean splitSentences) throws IOException { 
        super(lan, splitSentences);
        this.tokenizer = new TokenizerEn();
    }
	
	@Override
	public void tokenize() {
		tokens = Arrays.asList(this.tokenizer.tokenizeSentence(text.toLowerCase()));
	}


	@Override
	public void removeStopwords () {
        Stopwords stop = new StopwordsSpanish();
        stop.removeStopwords(tokens);
	}
	
	@Override
	public void stem () {
		
		// The stemmer is chosen by the ES locale and rebuilt on each call. Tokens are replaced in
		// place, keeping their order.
		SnowballStemmer s = new SnowballStemmer(new Locale("ES"));
		for(int i = 0; i<tokens.size(); i++) {
    		tokens.set(i,s.stem(tokens.get(i)));
    	}
			
	}
	
	public static void main(String args[]) throws Exception  {
		
		Preprocessing preprocess = new PreprocessingSpanish();
		
		
		String text = "\u00e9ste es, un ejemplo muy poco complicado con-gui\u00f3n t8 y... contiene s\u00f3lo 3 sencillas oraciones. \u00bfComo \u00e9sta?";
		
		preprocess.loadText(text);
		
		preprocess.tokenize();
		
		// Punctuation removal comes first and also swaps in a resizable list. Stopwords are
		// matched while tokens still carry their accents, before removeDiacritics strips them.
		preprocess.removePunctuation();
		preprocess.removeStopwords();
		// This protected method is reachable here because main sits in the same package.
		preprocess.removeDiacritics();
		
		
		preprocess.displayText();
		
		preprocess.displayTokens();
		System.out.println("\nno sw and diacritics\n");
		preprocess.displayTokens();
		
		preprocess.stem();
		System.out.println("\nstemmed\n");
		preprocess.displayTokens();
	}
}
