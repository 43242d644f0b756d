/*
 * Abstract base whose subclasses must accept a source document as text.
 */
package es.telvelor.plagiarism.mono;

public abstract class Comparison {
	public abstract void loadDocument(String sourceDocument);
}
