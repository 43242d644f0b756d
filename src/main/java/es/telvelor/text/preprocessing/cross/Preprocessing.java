package es.telvelor.text.preprocessing.cross;

import com.ibm.icu.text.Transliterator;

import es.telvelor.text.indexing.InvIndexContainer;
import es.telvelor.text.sentence.AbstractSentence;
import es.telvelor.text.sentence.SentenceDe;
import es.telvelor.text.sentence.SentenceEn;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 
 *         <p>
 *         This class represents the preprocessing of a text needed to perform
 *         cross-language text similarity and retrieval. a <code>Preprocessing</code> object keeps the
 *         content and inverted index of the text and provides methods for
 *         displaying it. <code>PreprocessingTransMono</code>,
 *         <code>PreprocessingCognateness</code>, and <code>PreprocessingClcng</code>
 *         implement the most basic methods specific to translation and CL-CNG
 *         representations. once instanced, the object should be loaded with one
 *         or several sentences by using the <code>loadText()</code> method of the
 *         superclass.
 *         <p>
 *         It is possible to specify whether the model should be created
 *         including the sentence structure or not. It is possible to avoid structuring the text into
 *         sentences if they have already been manually extracted and specified by using a <code>String</code> 
 *         array.
 *         <p>
 *         The method <code>displaySentences()</code> shows the sentences comprised by the text and the method
 *         <code>displaySentence()</code> shows a specific sentence. The method <code>displayInvIndex()</code>
 *         displays the inverted index of the whole corpus.
 *         <p>
 *         This abstract class is to be extended by more specific classes which
 *         implement the creation of the actual model. It does not provide an
 *         <code>main()</code> method.
 */

public abstract class Preprocessing {

    /**
     * Language of the representation
     */
    protected String lan;

    /**
     * Contents of the text
     */
    protected String text;

    /**
     * Flag on whether the text must be split or not
     */
    protected boolean splitSentences;

    /**
     * Inverted index representing the complete corpus
     */
    protected InvIndexContainer text_ii;

    /**
     * Original sentence(s) of the text to be preprocessed
     */
    protected String[] text_fragments;

    /**
     * Magnitudes (Euclidean norm) of the sentences
     */
    protected Map<Integer, Double> text_magnitudes = new HashMap<Integer, Double>();

    /**
     * Transliterator
     */
    protected Transliterator translit;

    /**
     * Sentence detector - specific for each language
     */
    private AbstractSentence sent_detector;

    /**
     * Constructor of the preprocessing object.
     * 
     * @throws IOException
     *      If there is an error loading the language resources for the object.
     */
    public Preprocessing() throws IOException {
        // Defaults to English with sentence splitting enabled.
        this("en", true);
    }

    /**
     * @param lan 
     *      the language of the text ("en", "de", "el")
     */
    public Preprocessing(String lan) throws IOException {
        this(lan, true);
    }

    /**
     * Constructor of the preprocessing object.
     * 
     * @param lan 
     *      the language of the text ("en", "de", "el")
     * @param splitSentences 
     *      true if the text is to be split in fragments (sentences), 
     *      false otherwise
     */
    public Preprocessing(String lan, boolean splitSentences) throws IOException {
        this.lan = lan;
        // Only "el" loads a transliterator, so translit stays null for every other language.
        // Subclasses call it only under the same "el" check.
        if (lan.equals("el")) {
            loadTransliterator();
        }
        this.splitSentences = splitSentences;
        // The detector exists only when splitting is on, and loadText(String) reads it only under
        // the same flag. "de" gets the German detector; every other language, "el" included, falls
        // back to the English one.
        if (splitSentences) {
            if (lan.equals("de")) {
                this.sent_detector = new SentenceDe();
            } else {
                this.sent_detector = new SentenceEn();
            }
        }
    }

    /**
     * Loads the Greek-Latin transliterator
     */
    private void loadTransliterator() {
        this.translit = Transliterator.getInstance("Greek-Latin");
        
    }

    /**
     * Sentences must be tokenized into the desired type of chunks.
     * This method should be implemented by each extending class to
     * provide the corresponding chunking method.
     * 
     * @param text 
     *      the text to be tokenized
     * @return
     *      A map from tokens to their value in the vector
     */
    protected abstract Map<String, Double> getChunks(String text);

    /**
     * Inverted index is generated. It contains all chunks and its occurrences
     */
    protected void generateInvInd() {
        // Each call builds a fresh index and magnitude map. Fragment i of text_fragments becomes
        // key i in both the index and text_magnitudes.
        this.text_ii = new InvIndexContainer();
        this.text_magnitudes = new HashMap<Integer, Double>();

        // Generate inverted index from words, and compute magnitudes
        for (int i = 0; i < this.text_fragments.length; i++) {
            // The magnitude is the Euclidean norm of the fragment's chunk weights. Weights 0.5 and
            // 0.5 give sqrt(0.25 + 0.25) ≈ 0.707.
            double this_magnitude = 0;

            Map<String, Double> ng = getChunks(this.text_fragments[i]);
            for (String tok : ng.keySet()) {
                // An empty token is left out of both the index and the magnitude.
                // PreprocessingCognateness collects tokens with no cognate under this key.
                if (tok.equals("")) {
                    continue;
                }

                this_magnitude += Math.pow(ng.get(tok), 2);
                // tBox maps each token to a map from fragment index to that token's weight in the
                // fragment.
                if (!this.text_ii.tBox.containsKey(tok)) {
                    this.text_ii.tBox.put(tok, new HashMap<Integer, Double>());
                }
                this.text_ii.tBox.get(tok).put(i, ng.get(tok));
            }
            // A fragment that yields no chunks still gets an entry, with magnitude 0.0.
            this.text_magnitudes.put(i, Math.sqrt(this_magnitude));
        }
    }

    /**
     * Loads the contents of the text to be preprocessed.
     * 
     * @param input_text 
     *      The input text to be processed and loaded into the model
     */
    public void loadText(String input_text) {
        // Load text into object
        this.text = input_text;

        // If splitting is active, split text into sentences.
        if (this.splitSentences) {
            // The detector decides how many fragments there are, and so which indexes exist.
            this.text_fragments = sent_detector.getSentences(this.text);
        } else {
            // Without splitting, the whole text is a single fragment at index 0.
            this.text_fragments = new String[1];
            this.text_fragments[0] = this.text;
        }

        generateInvInd();
    }

    /**
     * Loads the contents of the text to be preprocessed when the text is given as
     * an array of sentences.
     * 
     * @param input_text 
     *      The input text to be processed and loaded into the model.
     *      This text is to be stored as an array of sentences
     */
    public void loadText(String[] input_text) {
        // The array is used as given, and splitting is bypassed even when the flag is on.
        // this.text is not set here, so displayText prints whatever was loaded before, or null.
        this.text_fragments = input_text;

        generateInvInd();
    }

    /**
     * @return The sentences stored within the object
     */
    public String[] getSentences() {
        return this.text_fragments;
    }

    /**
     * @return The specific sentence needed 
     */
    public String getSentence(int index) {
        // An index outside 0..length()-1 throws ArrayIndexOutOfBoundsException.
        return this.text_fragments[index];
    }

    /**
     * @return The total number of sentences
     */
    public int length() {
        return this.text_fragments.length;
    }

    /**
     * @return The inverted index of the whole article
     */
    public InvIndexContainer getIItext() {
        return this.text_ii;
    }

    /**
     * @return Inverted index entry for an specific token
     */
    public Map<Integer, Double> getTokenValues(String token) {
        // Returns null for a token that is not in the vocabulary.
        return this.text_ii.tBox.get(token);
    }

    /**
     * @return The whole vocabulary of the text
     */
    public Set<String> getVocabulary() {
        return this.text_ii.tBox.keySet();
    }

    /**
     * @return A mapping between each sentence and its magnitude
     */
    public Map<Integer, Double> getMagnitudes() {
        return this.text_magnitudes;
    }

    /**
     * @param index
     *      The index of the sentence, as stored within the preprocessing object 
     * @return The magnitude of the vector representing the sentence
     */
    public Double getMagnitude(int index) {
        // Returns null for an index that was not loaded.
        return this.text_magnitudes.get(index);
    }

    /**
     * Displays the text to be processed
     */
    public void displayText() {
        System.out.println(this.text);
    }

    /**
     * Displays the sentences comprised by the text
     */
    public void displaySentences() {
        System.out.println(this.text_fragments.length + " sentences in total:");
        for (int i = 0; i < this.text_fragments.length; i++) {
            System.out.print("\t" + i + ") ");
            System.out.println(this.text_fragments[i]);
        }
    }

    /**
     * Displays a specific sentence 
     */
    public void displaySentence(int index) {
        System.out.println(this.text_fragments[index]);
    }

    /**
     * Displays the inverted index of the whole corpus
     */
    public void displayInvIndex() {
        System.out.println("Description of the inverted index");

        // prints the inverted index
        for (String tok: this.text_ii.tBox.keySet()) {
            System.out.print(tok + ": { ");
            for (int sent: this.text_ii.tBox.get(tok).keySet()) {
                System.out.print("(" + sent + ", " + this.text_ii.tBox.get(tok).get(sent) + ") ");
            }
            System.out.println("}");
        }
    }
}
