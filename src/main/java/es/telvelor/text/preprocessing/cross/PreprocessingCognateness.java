package es.telvelor.text.preprocessing.cross;

import es.telvelor.common.strings.SimardCognateness;
import es.telvelor.text.globalization.Diacritics;
import es.telvelor.text.tokenizer.AbstractTokenizer;
import es.telvelor.text.tokenizer.TokenizerEn;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 *         <p>
 *         This class represents the preprocessed text according to a model
 *         based on the cognateness of the terms that comprise it.
 *         a <code>PreprocessingCognateness</code> object extends the
 *         <code>Preprocessing</code> abstract class.
 *         <p>
 *         It is possible to instance a new model specifying (a) whether the model should be created
 *         including the sentence structure or not, and (b) the language of the model (en,
 *         el, de are possible.)
 *
 */
public class PreprocessingCognateness extends Preprocessing {

    /**
     * Tokenizer to perform the tokenization process
     */
    private AbstractTokenizer tokenizer = new TokenizerEn();

    
    /**
     * Constructor of the preprocessing object.
     * 
     * @throws IOException
     *      If there is an error loading the language resources for the object.
     */
    public PreprocessingCognateness() throws IOException {
        this("en", true);
    }

    /**
     * Constructor of the preprocessing object.
     * 
     * @param lan 
     *      the language of the text ("en", "de", "el")
     * @throws IOException
     *      If there is an error loading the language resources for the object.
     */
    public PreprocessingCognateness(String lan) throws IOException {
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
     * @throws IOException
     *      If there is an error loading the language resources for the object.
     */
    public PreprocessingCognateness(String lan, boolean splitSentences) throws IOException {
        super(lan, splitSentences);
    }

    /**
     * Sentences are tokenized into words, which are mapped to their cognate candidates.
     */
    @Override
    protected Map<String, Double> getChunks(String text) {
        double sum_freqs = 0;
        List<String> tokens = new ArrayList<String>();

        Map<String, Double> toks = new HashMap<String, Double>();

        // Greek is transliterated first, so its tokens are Latin like those of the other
        // languages.
        if (this.lan.equals("el")) {
            text = this.translit.transliterate(text);
        }

        // The English tokenizer is used for every language.
        tokens.addAll(Arrays.asList(this.tokenizer.tokenizeSentence(text
                .toLowerCase())));
        // The denominator counts every token, including those later collapsed into the empty key.
        // With 4 tokens, one having no cognate, each other token gets 1/4 and "" also gets 1/4;
        // the index builder later skips "".
        sum_freqs = tokens.size();

        for (String g : tokens) {
            String cogn_candidate = SimardCognateness.getCognateNoPunct(g);

            // Tokens with no cognate candidate all merge into the empty-string key.
            if (cogn_candidate.length() > 0) {
                // Diacritics are removed after candidate extraction, so they take part in finding
                // the candidate.
                g = Diacritics.removeDiacritics(cogn_candidate);
            } else {
                g = "";
            }

            if (!toks.containsKey(g)) {
                toks.put(g, 0.0);
            }
            toks.put(g, toks.get(g) + 1d); // Frequency of the word
        }

        for (String g : toks.keySet()) {
            toks.put(g, toks.get(g) / sum_freqs); // p(g|a)
        }

        return toks;
    }

    public static void main(String[] args) throws Exception {
        PreprocessingCognateness preprocess = new PreprocessingCognateness();

        String[] text = {"this is, a very simple non-complex t8. It contains only 3 simple "
                + "sentences. Like this one?"};
        // The array overload bypasses sentence splitting and leaves the text unset, so displayText
        // below prints null.
        preprocess.loadText(text);

        preprocess.displayText();
        preprocess.displaySentences();

        preprocess.displayInvIndex();

    }

}
