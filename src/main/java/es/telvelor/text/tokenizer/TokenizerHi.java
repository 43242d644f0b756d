package es.telvelor.text.tokenizer;

public class TokenizerHi extends AbstractTokenizer {

	@Override
	public void getDescriptionString() {
	}

	/* (non-Javadoc)
	 * @see es.telvelor.text.tokenizer.AbstractTokenizer#tokenizeSentence(java.lang.String)
	 */
	@Override
	public String[] tokenizeSentence(String s) {
		// Returns null rather than an array, so callers that iterate over the result will throw.
		return null;
	}
	
	/* (non-Javadoc)
	 * @see es.telvelor.text.tokenizer.AbstractTokenizer#tokenizeSentenceTest()
	 */
	@Override
	public void tokenizeSentenceTest() {
	}

}
