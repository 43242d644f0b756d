package es.telvelor.text.stemmer;

import java.util.HashMap;
import java.util.Locale;

/**
 * Abstract parent class for all stemmer classes.
 */
public abstract class Stemmer {

    /**
     * The stemmers known by this class
     */
    private static HashMap<String, Stemmer> language2stemmer = new HashMap<String, Stemmer>();

    /**
     * Retrieve a stemmer for a certain language from the cache.
     * 
     * @param language the language for which a stemmer is needed
     * 
     * @return a stemmer for that language
     */
    public static Stemmer getInstance(Locale language) {
        // The cache key is Locale.toString(), so en and en_US get separate stemmers even though
        // both map to the same ISO3 language. The map is not synchronized.
        if (language2stemmer.containsKey(language.toString())) {
            return language2stemmer.get(language.toString());
        }

        // A stemmer is cached even if it failed to initialise, so an unsupported locale keeps
        // returning an identity stemmer.
        Stemmer s = createStemmer(language);
        language2stemmer.put(language.toString(), s);

        return s;
    }

    /**
     * Create a new stemmer for a given language. If the language is not
     * supported, the stemmer returns words unchanged.
     * 
     * @param language the Locale of the stemmer
     * 
     * @return an instance of a concrete stemmer subclass
     */
    public static Stemmer createStemmer(Locale language) {
        
        // Every locale is handled by SnowballStemmer. Unsupported ones still yield an instance
        // that returns words unchanged.
        return new SnowballStemmer(language);
        
    }

    /**
     * A method that takes a word and returns its stem. This function needs to
     * be implemented by the concrete subclasses.
     * 
     * @param word the word that is to be stemmed
     * 
     * @return the stem (i.e. root) of the word
     */
    public abstract String stem(String word);

}
