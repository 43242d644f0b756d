/*
 * Preprocessing variant that splits text into sentences by default and tokenizes lowercase text
 * with the English tokenizer. Its trigram profile comes unchanged from the base class.
 */
package es.telvelor.text.preprocessing;

import es.telvelor.text.tokenizer.AbstractTokenizer;
import es.telvelor.text.tokenizer.TokenizerEn;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

public class PreprocessingGreek extends Preprocessing {
	
	private AbstractTokenizer tokenizer;
	
	public PreprocessingGreek() throws IOException { 
		// The no-argument form uses language en, so no Greek transliteration happens. Pass el to
		// get it.
		this("en", true);
    }
	
	public PreprocessingGreek(String lan) throws IOException { 
		this(lan, true);
    }
	
	public PreprocessingGreek(String lan, boolean splitSentences) throws IOException { 
        super(lan, splitSentences);
        this.tokenizer = new TokenizerEn();
    }
	
	@Override
	public void tokenize() {
		tokens = Arrays.asList(this.tokenizer.tokenizeSentence(text.toLowerCase()));
	}


	@Override
	public void removeStopwords () {
		
	}
	
	@Override
	public Map<String, Double> getChunks(String text) {
		return super.getChunks(text);
	}
	
	public static void main(String args[]) throws Exception  {
		
		// With splitting on, loadText indexes each detected sentence as a separate fragment.
		Preprocessing preprocess = new PreprocessingGreek();
		
		
		String text = "this is, a very simple non-complex t8. It contains only 3 simple sentences. Like this one?";
		preprocess.loadText(text);
		preprocess.displayText();
	}

	@Override
	public void stem() {
		
	}
}
