package es.telvelor.text.stemmer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;

import org.tartarus.snowball.SnowballProgram;

/**
 * A stemmer class that uses the Snowball stemmer code to perform stemming
 */
public class SnowballStemmer extends Stemmer {

    
	/**
     * Maps the three character ISO language codes to language names. Use for
     * bookkeeping!
     */
    private static HashMap<String, String> languageMap = new HashMap<String, String>(13); 
    
    // Load the mapping when the class is loaded
    static {
        languageMap.put("dan", "danish");
        languageMap.put("nld", "dutch");
        languageMap.put("eng", "english");
        languageMap.put("fin", "finnish");
        languageMap.put("fra", "french");
        languageMap.put("deu", "german");
        languageMap.put("ita", "italian");
        languageMap.put("nor", "norwegian");
        languageMap.put("por", "portuguese");
        languageMap.put("rus", "russian");
        languageMap.put("spa", "spanish");
        languageMap.put("swe", "swedish");
    }
  
    /**
     * Normally the stemmer is 'good' from the start because the language is
     * set in the constructor, but - stay cautious.
     */
    private boolean initialised = false;

    /**
     * The stemmer for a given language
     */
    private SnowballProgram stemmer = null;

    /**
     * A handle to the stemmer's stem method
     */
    private Method stemMethod = null;
    
    /**
     * Object array to hold no arguments
     */
    private Object[] emptyArgs = new Object[0];
    
    /**
     * Create a stemmer for the passed language. If the language cannot be
     * mapped to a supported language, for whatever reason, the stemmer will
     * only return the given word unchanged.
     * 
     * @param language the Locale of the stemmer
     */
    public SnowballStemmer(Locale language) {
        initialise(language);
        if(!this.initialised) {
            System.out.println("[SnowballStemmer]: Error while loading stemmer.");
        }
    }
    
    /**
     * Loads the Snowball stemmer class for the given language by reflection.
     */
    private void initialise(Locale language) {
        // A language missing from the map gives null here, so forName looks up "nullStemmer". That
        // fails, and stem() then returns words unchanged.
        String name = languageMap.get(language.getISO3Language());
        
        try {
            // The class name is the lowercase language name plus "Stemmer", so "english" resolves
            // to englishStemmer in the ext package.
            Class<?> stemClass = Class.forName("org.tartarus.snowball.ext." + name + "Stemmer");
            this.stemmer = (SnowballProgram)stemClass.newInstance();
            // stem takes no arguments, which is why emptyArgs is passed to invoke.
            this.stemMethod = stemClass.getMethod("stem");
            this.initialised = true;
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        catch (InstantiationException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        catch (SecurityException e) {
            e.printStackTrace();
        }
        catch (NoSuchMethodException e) {
            e.printStackTrace();
        }        
    }
    
    /**
     * @see es.telvelor.text.stemmer.Stemmer#stem(java.lang.String)
     */
    @Override
    public String stem(String word) {
        String stem = word;
                
        // When uninitialised, the input word is returned as is.
        if (this.initialised) {
            try {
                // use stemmer and get its answer
                this.stemmer.setCurrent(word);
                this.stemMethod.invoke(this.stemmer, this.emptyArgs);
                stem = this.stemmer.getCurrent();
            }
            catch (IllegalArgumentException e) {
                // After any reflection failure the stemmer is disabled for good, and every later
                // call returns its input unchanged.
                this.initialised = false;
                e.printStackTrace();
            }
            catch (IllegalAccessException e) {
                this.initialised = false;
                e.printStackTrace();
            }
            catch (InvocationTargetException e) {
                this.initialised = false;
                e.printStackTrace();
            }
        }
        
        return stem;    
    }
       
    public static void main(String[] args) {
    	
        SnowballStemmer s = new SnowballStemmer(Locale.ENGLISH);
        System.out.println(s.stem("does"));
        
        s = new SnowballStemmer(Locale.FRENCH);
        System.out.println(s.stem("pourrez"));

        s = new SnowballStemmer(Locale.GERMAN);
        System.out.println(s.stem("erstellten"));
        
        s = new SnowballStemmer(Locale.ITALIAN);
        System.out.println(s.stem("bellezze"));
        
        // new Locale("ES") lowercases the code to "es", whose ISO3 code "spa" is in the map.
        s = new SnowballStemmer(new Locale("ES"));
        System.out.println(s.stem("comprendería"));
        
    }


}
