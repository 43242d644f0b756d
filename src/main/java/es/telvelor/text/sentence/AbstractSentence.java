package es.telvelor.text.sentence;

/**
 * An interface to sentence boundary detection tools
 * 
 */
public abstract class AbstractSentence {
  
  /**
   * Print the name of the sentence tool being used
   */ 
  public abstract void getDescriptionString();
  
  /**
   * Split a text into sentences using a previously loaded sentence detector model.
   * 
   * @param sentence the text
   */ 
  public abstract String[] getSentences(String sentence);
  
  /**
   * Use this method to test the function <code> getSentences(sentence) </code>
   */
  public abstract void getSentencesTest();
  
}
