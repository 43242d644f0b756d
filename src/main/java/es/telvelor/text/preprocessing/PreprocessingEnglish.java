/*
 * English preprocessing. It lowercases the loaded text, tokenizes it with the English tokenizer,
 * filters English stopwords and reduces each token to its Snowball stem.
 */
package es.telvelor.text.preprocessing;

import es.telvelor.text.stemmer.SnowballStemmer;
import es.telvelor.text.stemmer.Stemmer;
import es.telvelor.text.tokenizer.AbstractTokenizer;
import es.telvelor.text.tokenizer.TokenizerEn;
import es.telvelor.text.words.Stopwords;
import es.telvelor.text.words.StopwordsEnglish;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

public class PreprocessingEnglish extends Preprocessing {
	
	private AbstractTokenizer tokenizer;
	
	public PreprocessingEnglish() throws IOException { 
		this("en", false);
    }
	
	public PreprocessingEnglish(String lan, boolean splitSentences) throws IOException { 
        super(lan, splitSentences);
        this.tokenizer = new TokenizerEn();
    }
	 
	@Override
	public void tokenize() {
		// Lowercasing the whole text here means stopword removal and stemming only ever see
		// lowercase tokens.
		tokens = Arrays.asList(this.tokenizer.tokenizeSentence(text.toLowerCase()));
	}

	@Override
	public void removeStopwords () {
        Stopwords stop = new StopwordsEnglish();
        stop.removeStopwords(tokens);
	}
	
	@Override
	public void stem () {
		
		// A new stemmer is built on every call. Each token is replaced by its stem at the same
		// position.
		Stemmer s = new SnowballStemmer(Locale.ENGLISH);
		for(int i = 0; i<tokens.size(); i++) {
    		tokens.set(i,s.stem(tokens.get(i)));
    	}
			
	}
	
	public static void main(String args[]) throws Exception  {
		
		// Runs the steps in the order they depend on: loadText, tokenize, punctuation and stopword
		// removal, then stem, printing tokens between stages.
		Preprocessing preprocess = new PreprocessingEnglish();
		
		String text = "this is, a very simple non-complex t8 It... contains only 3 simple sentences. Like this one?";
		preprocess.loadText(text);
		preprocess.displayText();
		
		preprocess.tokenize();
		
		preprocess.removePunctuation();
		preprocess.removeStopwords();
	
		System.out.println("\nno sw and diacritics\n");
		preprocess.displayTokens();
		
		preprocess.stem();
		System.out.println("\nstemmed\n");
		preprocess.displayTokens();
	}
}
