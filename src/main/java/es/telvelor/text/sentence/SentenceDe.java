/*
 * Splits German text into sentences with an OpenNLP model read from disk. The constructor loads
 * the model into a static detector, so getSentences works only after an instance has been
 * constructed. The description and test methods print to standard output.
 */
package es.telvelor.text.sentence;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import opennlp.tools.sentdetect.SentenceDetectorME;
import opennlp.tools.sentdetect.SentenceModel;

public class SentenceDe extends AbstractSentence {
	
	/**
	 * Shared by all instances and null until the first construction; each constructor call
	 * replaces it with a detector built from a freshly read model.
	 */
	private static SentenceDetectorME sentenceDetector;

	/**
	 * The path is relative to the working directory. A read failure is thrown.
	 */
	public SentenceDe() throws IOException {
		
		// Loads a sentence detector model for German language
		InputStream modelIn = new FileInputStream("models_sentence/de-sent.bin");
		try {
			SentenceModel model = new SentenceModel(modelIn);
			sentenceDetector = new SentenceDetectorME(model);
		} finally {
			// Errors from close are swallowed, so a failure while reading the model, if there is
			// one, is the exception that propagates.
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
		System.out.println("An interface to the opennlp sentence detector model for German");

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
		String txt = "Paris ist die Hauptstadt Frankreichs und der Region Île-de-France." +
		     		" Der Fluss Seine teilt die Stadt in einen nördlichen Teil (rive droite „rechtes Ufer“)" +
		     		" und einen südlichen Teil (rive gauche „linkes Ufer“).";
		
		String[] sentences = getSentences(txt);
		for (String sentence: sentences)
			System.out.println(sentence);

	}
		
	public static void main(String[] args) throws IOException {

		SentenceDe sen_de = new SentenceDe();
		sen_de.getSentencesTest();

	}

}
