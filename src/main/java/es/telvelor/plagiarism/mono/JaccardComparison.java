/*
 * Subclass whose loadDocument does nothing, and whose main only creates an instance.
 */
package es.telvelor.plagiarism.mono;

public class JaccardComparison extends Comparison{
	@Override
	public void loadDocument(String sourceDocument) {
		
	}
	public static void main(String[] args){
		new JaccardComparison();
	}
	
	
}
