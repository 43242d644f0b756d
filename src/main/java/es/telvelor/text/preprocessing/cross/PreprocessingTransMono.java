package es.telvelor.text.preprocessing.cross;

import es.telvelor.text.globalization.Diacritics;
import es.telvelor.text.stemmer.SnowballStemmer;
import es.telvelor.text.stemmer.Stemmer;
import es.telvelor.text.tokenizer.AbstractTokenizer;
import es.telvelor.text.tokenizer.TokenizerEn;
import es.telvelor.text.translation.ApertiumTranslator;
import es.telvelor.text.translation.Translator;
import es.telvelor.text.words.Stopwords;
import es.telvelor.text.words.StopwordsEnglish;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 *
 *         <p>
 *         This class represents the preprocessed text according to a model
 *         based on the translation of all the terms that comprise it.
 *         a <code>PreprocessingTransMono</code> object extends the
 *         <code>Preprocessing</code> abstract class.
 *         <p>
 *         It is possible to instance a new model specifying (a) whether the model should be created
 *         including the sentence structure or not, and (b) the language of the model (en,
 *         el, de are possible.)
 *
 */
public class PreprocessingTransMono extends Preprocessing {

    /**
     * Tokenizer to perform the tokenization process
     */
    private AbstractTokenizer tokenizer = new TokenizerEn();

    /**
     * Translator needed to translate fragments
     */
    private Translator translator;

    /**
     * Stemmer to perform the stemming process
     */
    private Stemmer stemmer = new SnowballStemmer(Locale.ENGLISH);
    
    /**
     * Stopwords to be filtered
     */
    private Stopwords stop = new StopwordsEnglish();

    
    /**
     * Constructor of the preprocessing object.
     * 
     * @param lan 
     *      the language of the text ("en", "de", "el")
     * @param splitSentences 
     *      <true> if the text is to be split in fragments (sentences), 
     *      <false> otherwise
     * @throws IOException
     *      If there is an error loading the language resources for the object.
     */
    public PreprocessingTransMono(String lan, boolean splitSentences) throws IOException {
        // The translator exists only when the language is not "en"; getChunks uses it under the
        // same condition.
        super(lan, splitSentences);

        // Translation fragments
        if (!lan.equals("en")) {
            // The target is always English, because the tokenizer, stemmer and stop-word list are
            // all English.
            this.translator = new ApertiumTranslator(lan, "en");
        }
    }

    /**
     * Non-English text is translated into English, then tokenized and
     * stemmed. Stop words are removed.
     */
    @Override
    protected Map<String, Double> getChunks(String text) {
        double sum_freqs = 0;
        List<String> tokens = new ArrayList<String>();

        Map<String, Double> toks = new HashMap<String, Double>();

        // Lowercasing happens before tokenizing, so stop words and stems are matched on lowercase
        // forms.
        if (this.lan.equals("en")) {
            tokens.addAll(Arrays.asList(this.tokenizer.tokenizeSentence(text
                    .toLowerCase())));
        } else {
            tokens.addAll(Arrays.asList(this.tokenizer
                    .tokenizeSentence(this.translator
                    .translate(text).toLowerCase())));
        }

        // Runs before stemming, so stop words are matched on surface forms, not stems.
        this.stop.removeStopwords(tokens);

        for (String tok : tokens) {
            // After diacritics are removed, any remaining character outside ASCII letters and
            // digits is dropped.
            tok = Diacritics.removeDiacritics(this.stemmer.stem(tok))
                    .replaceAll("[^a-zA-Z0-9]", ""); // Regexp filter

            // Tokens shorter than two characters are neither stored nor counted. With kept tokens
            // "text", "text" and "simpl", "text" gets 2/3 and the weights sum to 1.
            if (tok.length() > 1) { 
                if (!toks.containsKey(tok)) {
                    toks.put(tok, 0.0);
                }
                toks.put(tok, toks.get(tok) + 1d); 
                sum_freqs++; 
            }
        }

        // If no token survives, the map is empty and no division by zero takes place.
        for (String tok : toks.keySet()) {
            toks.put(tok, toks.get(tok) / sum_freqs); // p(g|a)
        }

        return toks;
    }

    public static void main(String[] args) throws Exception {
        // "es" is translated to English; every non-English language uses the English sentence
        // detector.
        Preprocessing preprocess = new PreprocessingTransMono("es", true);

        String[] text = {"este es, un muy simple texto poco complicado... Contiene sólo"
                + " tres oraciones con texto. ¿Como ésta?"};
        preprocess.loadText(text);

        preprocess.displayText();
        preprocess.displaySentences();

        preprocess.displayInvIndex();
    }

}
