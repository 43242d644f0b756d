package es.telvelor.text.tokenizer;

/**
 * An interface to tokenizing tools
 * 
 */
public abstract class AbstractTokenizer {
	
	/**
	 * Print the name of the tokenizing tool being used
	 */ 
	public abstract void getDescriptionString();
	
	/**
	 * Tokenize a sentence using a previously loaded tokenizer model.
	 * 
	 * @param sentence the sentence
	 */ 
	public abstract String[] tokenizeSentence(String sentence);

	/**
	 * Use this method to test the function <code> tokenizeSentence(sentence) </code>
	 */
	public abstract void tokenizeSentenceTest();
	

}
