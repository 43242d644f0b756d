package es.telvelor.text.tokenizer;

public class TokenizerHi extends AbstractTokenizer {

	@Override
	public void getDescriptionString() {
		System.out.println("A white space tokenizer for Hindi, with punctuation and the danda as tokens");
	}

	/* (non-Javadoc)
	 * @see es.telvelor.text.tokenizer.AbstractTokenizer#tokenizeSentence(java.lang.String)
	 */
	@Override
	public String[] tokenizeSentence(String s) {
		// Punctuation marks, the danda (।) among them, are split from the words around them.
		return s.replaceAll("(\\p{P})", " $1 ").trim().split("\\s+");
	}
	
	/* (non-Javadoc)
	 * @see es.telvelor.text.tokenizer.AbstractTokenizer#tokenizeSentenceTest()
	 */
	@Override
	public void tokenizeSentenceTest() {
		String sent = "भारत एक विशाल देश है, जिसकी राजधानी नई दिल्ली है।";
		for(String s:tokenizeSentence(sent)){
			System.out.print(s);
			System.out.print(" ");
		}
	}

}
