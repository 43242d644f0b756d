/*
 * Splits an English sentence into tokens with an OpenNLP model located under the parent of the
 * working directory. The constructor loads the model into a static tokenizer that tokenizeSentence
 * needs, so build an instance before tokenizing. A missing file or an unreadable model makes the
 * constructor throw.
 */
package es.telvelor.text.tokenizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import opennlp.tools.tokenize.Tokenizer;
import opennlp.tools.tokenize.TokenizerME;
import opennlp.tools.tokenize.TokenizerModel;

public class TokenizerEn extends AbstractTokenizer {

	private static Tokenizer tokenizer;
	
	public TokenizerEn() throws IOException {
		
		// Loads a tokenizer model for English language
		File f = new File(".");
	    // The last path segment is cut off. A canonical path of /home/u/app becomes /home/u, and
	    // the model is read from /home/u/nlel/src/nlel/models_token/en-token.bin. Without a "/" in
	    // the path, substring throws.
	    String pwd = f.getCanonicalPath().substring(0, f.getCanonicalPath().lastIndexOf("/"));
	    pwd = pwd + "/nlel/src/nlel/";
		
		InputStream modelIn = new FileInputStream(pwd+"models_token/en-token.bin");
		try {
			TokenizerModel model = new TokenizerModel(modelIn);
		    tokenizer = new TokenizerME(model);
			
		} finally {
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
		System.out.println("An interface to the opennlp tokenizing model for English");
		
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
	public void tokenizeSentenceTest() {
		String sent = "This test, which includes numbers 3.5% and acronyms \"INC.\" is now over.";
		// Prints the tokens on a single line, separated by spaces.
		for(String s:tokenizeSentence(sent)){
			System.out.print(s);
			System.out.print(" ");
		}
		
	}
	
	public static void main(String[] args) throws IOException {
		
		TokenizerEn tok_en = new TokenizerEn();
		tok_en.tokenizeSentenceTest();
		
	}

}
