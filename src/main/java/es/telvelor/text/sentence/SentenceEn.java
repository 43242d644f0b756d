/*
 * Splits English text into sentences with an OpenNLP model whose path is built from the parent of
 * the working directory. The constructor fills a static detector that getSentences relies on, so
 * construct an instance first.
 */
package es.telvelor.text.sentence;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import opennlp.tools.sentdetect.SentenceDetectorME;
import opennlp.tools.sentdetect.SentenceModel;

public class SentenceEn extends AbstractSentence {
	
	/**
	 * Static, so every instance shares the detector loaded by the latest constructor call.
	 */
	private static SentenceDetectorME sentenceDetector;

	public SentenceEn() throws IOException {
		
	    // For example, a canonical working directory of /home/u/app gives /home/u, and the model
	    // is read from /home/u/nlel/src/nlel/models_sentence/en-sent.bin. A canonical path with no
	    // "/" makes lastIndexOf return -1, and substring then throws.
	    File f = new File(".");
	    String pwd = f.getCanonicalPath();
	    String newpwd = pwd.substring(0, pwd.lastIndexOf("/"));
	    pwd = newpwd + "/nlel/src/nlel/";
	    
	    InputStream modelIn = new FileInputStream(pwd+"models_sentence/en-sent.bin");
		try {
			SentenceModel model = new SentenceModel(modelIn);
			sentenceDetector = new SentenceDetectorME(model);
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
		System.out.println("An interface to the opennlp sentence detector model for English");

	}

	/* (non-Javadoc)
	 * @see es.telvelor.text.sentence.AbstractSentence#getSentences(java.lang.String)
	 */
	@Override
	public String[] getSentences(String txt) {
		return sentenceDetector.sentDetect(txt);
	}
	
	/* (non-Javadoc)
	 * @see es.telvelor.text.sentence.AbstractSentence#getSentencesTest()
	 */
	@Override
	public void getSentencesTest() {
		String txt = "This is a test. Does sentece 2.0 starts here? Sentence 3 ends back here!";
		
		String[] sentences = getSentences(txt);
		// Prints each detected sentence on its own line.
		for (String sentence: sentences)
			System.out.println(sentence);

	}
		
	public static void main(String[] args) throws IOException {

		SentenceEn sen_en = new SentenceEn();
		sen_en.getSentencesTest();

	}

}
