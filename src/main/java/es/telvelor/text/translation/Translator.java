/*
 * Base of the translators: translate returns the translation of the given text.
 */
package es.telvelor.text.translation;

public abstract class Translator {

	public abstract String translate(String text);
}
