package es.telvelor.text.preprocessing.cross;

import es.telvelor.common.strings.CharacterNgrams;
import es.telvelor.text.globalization.Diacritics;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 *         <p>
 *         This class represents the preprocessed text according to the creation of
 *         a language-independent character n-gram model.
 *         a <code>PreprocessingClcng</code> object extends the
 *         <code>Preprocessing</code> abstract class.
 *         <p>
 *         It is possible to instance a new model specifying (a) whether the model should be created
 *         including the sentence structure or not, (b) the language of the model (en, el, de are possible.)
 *         and (c) the size of the n-gram window - 3 (default) means trigrams are computed internally. 
 *
 */
public class PreprocessingClcng extends Preprocessing {

    /**
     * Size of the character n-grams passed to CharacterNgrams. The constructor does not check it.
     */
    private int n;

    /**
     * CharacterNgrams object to generate the n-grams
     */
    private CharacterNgrams cngrams = new CharacterNgrams(true);

    /**
     * Constructor of the preprocessing object.
     * 
     * @throws IOException
     *      If there is an error loading the language resources for the object.
     */
    public PreprocessingClcng() throws IOException {
        this("en", 3, true);
    }

    /**
     * Constructor of the preprocessing object.
     * 
     * @param lan 
     *      the language of the text ("en", "de", "el")
     * @throws IOException
     *      If there is an error loading the language resources for the object.
     */
    public PreprocessingClcng(String lan) throws IOException {
        this(lan, 3, true);
    }

    /**
     * Constructor of the preprocessing object.
     * 
     * @param lan 
     *      the language of the text ("en", "de", "el")
     * @param n
     *      The size of the n-grams. A typical value is 3 (trigrams).
     * @param splitSentences 
     *      true if the text is to be split in fragments (sentences), 
     *      false otherwise
     * @throws IOException
     *      If there is an error loading the language resources for the object.
     */
    public PreprocessingClcng(String lan, int n, boolean splitSentences) throws IOException {
        super(lan, splitSentences);
        this.n = n;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Sentences are tokenized into character-based chunks.
     */
    @Override
    protected Map<String, Double> getChunks(String text) {
        Map<String, Double> ng = new HashMap<String, Double>();

        // translit is non-null only for "el", matching the superclass constructor.
        if (this.lan.equals("el")) {
            text = this.translit.transliterate(text);
        }
        

        // Diacritics are stripped before the filter, so accented Latin letters keep their base
        // letter instead of being dropped. Spaces and punctuation are removed too, so n-grams run
        // across word boundaries.
        text = Diacritics.removeDiacritics(text).replaceAll("[^a-zA-Z0-9]", "")
                .toLowerCase();

        List<String> enegramas = cngrams.getNgrams(text, this.n);
        // Weights are relative frequencies. If 4 n-grams come back and one occurs twice, it gets 2
        // / 4 = 0.5. With no n-grams the map stays empty and nothing is divided.
        double sum_freqs = enegramas.size();

        for (String g : enegramas) {
            if (!ng.containsKey(g)) {
                ng.put(g, 0.0);
            }
            ng.put(g, ng.get(g) + 1d); 
            
        }
        for (String g : ng.keySet()) {
            ng.put(g, ng.get(g) / sum_freqs); // p(g|a)
        }

        return ng;
    }

    
    public static void main(String[] args) throws Exception {
        // Uses n = 3 with splitting, but the array overload below skips splitting, so the text
        // stays one fragment.
        PreprocessingClcng preprocess = new PreprocessingClcng("el");

        String[] text = {"Η Beyonce (γεννημένη ως Beyoncé Giselle Knowles στο Χιούστον των ΗΠΑ το φθινόπωρο του 1981) είναι τραγουδίστρια, ηθοποιός και επιχειρηματίας. Στις 8 Νοεμβρίου 2009 ήρθε στην Ελλάδα για μια συναυλία στο Ολυμπιακό στάδιο. Στα Βραβεία Γκράμι του 2009 που απονεμήθηκαν στις 31 Ιανουαρίου 2010, θριάμβευσε με έξι συνολικά Γκράμι, που αποτελεί ρεκόρ."};
        preprocess.loadText(text);

        // Prints null, because loadText(String[]) does not set the text.
        preprocess.displayText();
        preprocess.displaySentences();

        preprocess.displayInvIndex();

    }
    
}
