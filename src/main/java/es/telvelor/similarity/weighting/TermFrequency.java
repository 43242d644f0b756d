package es.telvelor.similarity.weighting;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TermFrequency <E> implements Serializable
{
	// define a container TFcontainer
	public class TFcontainer implements Serializable{
				
		/**
		 * Each element is mapped to itself, so this works as a set of every type seen across
		 * documents.
		 */
		private Map<E,E> types = new HashMap<E,E>();		
		private Map<String, Map<E, Double>> doc_tf = new HashMap<String, Map<E,Double>>();		

	}
		// define the object container of type TFcontainer
		TFcontainer container = new TFcontainer();	
		
		public Map<E, Double> getTermsFromDocument(String id){
		
			// Returns the stored map itself, so changes made through it affect this object; an
			// unknown id gives null.
			return this.container.doc_tf.get(id);
		}
		
		public Collection<Map<E, Double>> getDocuments(){
			return this.container.doc_tf.values();
		}
		
		public Map<E,E> getTypes(){
			return this.container.types;
		}
		
		public void addDocument (String id, List<E> elements) {
			
			Map<E,Double> freq_elements = new HashMap<E,Double>();
		
			for (E elem: elements) {
				
 	            // If the term elem has not previously been included in the hash for
		        // a particular document, include it and initialize the frequency to 0
				if (!freq_elements.containsKey(elem)) {
					
					// Starts at 0 so that the next put makes the first occurrence 1.
					freq_elements.put(elem, 0.0);
				}
				// If it has, increment the frequency for this document.
				freq_elements.put(elem, freq_elements.get(elem)+1);
				
				//include elem in a global dictionary (hash table) of all types encountered.
				this.container.types.put(elem, elem);				
			}			
			// An id added again replaces the earlier counts.
			addDocument(id,freq_elements);
			
		}
		
		// stores the terms and their frequency counts of a document,
		// using the identifier, id, of the document as the key
		
		public void addDocument (String id, Map<E,Double> elements)
		{
			// The map is stored as given, not copied, so later changes by the caller show up here.
			this.container.doc_tf.put(id, elements);			
		}
		
		
		// normalizing each term's frequency by dividing by the total number of terms in the document
		
		public void normalizeTF () 
		{
			Map<E,Double> doc_terms;
			
			//for all the documents
			for (Iterator<Map<E,Double>> docIter = container.doc_tf.values().iterator(); docIter.hasNext();) {
				
				doc_terms = docIter.next();
				double count =0.;
				 //select all the tokens in one doc
				for (Iterator<Double> dit = doc_terms.values().iterator(); dit.hasNext();) {
					
					Double freq= dit.next();
					count = count + freq;					
				}

				for (E key : doc_terms.keySet()){
					
					// Example: doc1 has 7 tokens and "very" occurs twice, giving 2/7 ≈ 0.286. A
					// second call divides by a sum of about 1, leaving values nearly unchanged.
					double normalizedTF = doc_terms.get(key)/count;
					// Replacing a value for an existing key is not a structural change, so
					// iterating over keySet here stays valid.
					doc_terms.put(key, normalizedTF);					
				}
			}
		}
		
		public void displayDoc(E id) {
			
			System.out.println("\n Weights for terms in "+id+"\n");
			Map<E, Double> tokens= container.doc_tf.get(id);
			
			for (E k : tokens.keySet()){
				System.out.println(k+"\t"+tokens.get(k));
			}			
		}

	
	public static void main (String[] args){
		
		// Example documents
		List<String> document1 = Arrays.asList("this","is","a","very","very","simple","test");
		List<String> document2 = Arrays.asList("another", "small","really","small","test");

		//Initialize a new TermFrequency object for the documents
		TermFrequency<String> tf = new TermFrequency<String>();
	
		// Run addDocument to get the hashes for the two documents
		tf.addDocument("doc1",document1);
		tf.addDocument("doc2",document2);
		
		// Display the resulting hash for each document
		tf.displayDoc("doc1");
		tf.displayDoc("doc2");
		
		// Normalize
		tf.normalizeTF();
		tf.displayDoc("doc1");
		tf.displayDoc("doc2");					
	}	
}
