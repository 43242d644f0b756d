/*
 * Empty base class that CLcng extends.
 */
package es.telvelor.similarity.cross;

public class CrossSimilarity {
}
