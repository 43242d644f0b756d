/*
 * Splits a German sentence into tokens with an OpenNLP tokenizer whose model is read from disk.
 * The constructor stores the tokenizer in a static field that tokenizeSentence uses, so an
 * instance must be built before tokenizing. The test method prints the tokens of a fixed sentence.
 */
package es.telvelor.text.tokenizer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import opennlp.tools.tokenize.Tokenizer;
import opennlp.tools.tokenize.TokenizerME;
import opennlp.tools.tokenize.TokenizerModel;

public class TokenizerDe extends AbstractTokenizer {

	/**
	 * Held through the OpenNLP Tokenizer interface and shared by every instance; the most recent
	 * constructor call decides which model it holds.
	 */
	private static Tokenizer tokenizer;
	
	/**
	 * The relative path depends on the working directory. A missing file or a corrupt model throws.
	 */
	public TokenizerDe() throws IOException {
		
		// Loads a tokenizer model for German language
		
		InputStream modelIn = new FileInputStream("models_token/de-token.bin");
		try {
			TokenizerModel model = new TokenizerModel(modelIn);
		    tokenizer = new TokenizerME(model);
			
		} finally {
			// A close failure is ignored, so the caller sees only errors from reading the model.
			if (modelIn != null) {
				try {
					modelIn.close();
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	public void getDescriptionString() {
		System.out.println("An interface to the opennlp tokenizing model for German");
		
	}

	/* (non-Javadoc)
	 * @see es.telvelor.text.tokenizer.AbstractTokenizer#tokenizeSentence(java.lang.String)
	 */
	@Override
	public String[] tokenizeSentence(String s) {
	    return tokenizer.tokenize(s);
	}
	
	/* (non-Javadoc)
	 * @see es.telvelor.text.tokenizer.AbstractTokenizer#tokenizeSentenceTest()
	 */
	@Override
	public void tokenizeSentenceTest(){
		String sent = "Die Green Bay Packers haben nach einem 31:25-Erfolg über die Pittsburgh Steelers" +
				" zum vierten Mal in ihrer Vereinsgeschichte die Super Bowl gewonnen.";
		// Tokens are printed on one line, each followed by a space, with no closing newline.
		for(String s:tokenizeSentence(sent)){
			System.out.print(s);
			System.out.print(" ");
		}
		
	}
	
	public static void main(String[] args) throws IOException {
		
		TokenizerDe tok_de = new TokenizerDe();
		tok_de.tokenizeSentenceTest();
		
	}

}
