/*
 * Declares an empty public class with no fields or methods.
 */
package es.telvelor.wikipedia.article;

public class WikitextPOTUSELESS {
}
