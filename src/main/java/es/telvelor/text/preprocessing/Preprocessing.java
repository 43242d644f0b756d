/*
 * Builds per-fragment character-trigram profiles of a text and keeps a token list for
 * language-specific cleaning. loadText stores the text and splits it into fragments: sentences
 * when requested, otherwise the whole text. It then indexes each trigram's relative frequency per
 * fragment, along with each fragment's vector length. Subclasses fill tokens in tokenize, which
 * reads text, so loadText must run first.
 */
package es.telvelor.text.preprocessing;

import com.ibm.icu.text.Transliterator;

import es.telvelor.common.strings.CharacterNgrams;
import es.telvelor.text.globalization.Diacritics;
import es.telvelor.text.indexing.InvIndexContainer;
import es.telvelor.text.sentence.AbstractSentence;
import es.telvelor.text.sentence.SentenceDe;
import es.telvelor.text.sentence.SentenceEn;
import es.telvelor.text.words.Punctuation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class Preprocessing {

	private int n;
    protected String lan;
	public String text; 
	
	protected boolean bSplitSentences;
	
	protected List<String> tokens;
	
	protected InvIndexContainer text_ii; //Inverted index of character n-grams for each fragment (and their relative frequency)
	
	protected String[] text_fragments; //Text split into sentences, or the whole text as a single fragment

	protected Map<Integer,Double> text_magnitudes = new HashMap<Integer, Double>();
	
	protected CharacterNgrams cngrams;
	protected Transliterator translit;
	
	protected AbstractSentence sent_detector;
	
	public Preprocessing() throws IOException {
		this("en", false);
    }
	
	public Preprocessing(String lan) throws IOException {
        this(lan, false);
    }
	
	/**
	 * Trigram length is fixed at 3. The transliterator exists only for el, and the sentence
	 * detector only when splitting is on. German gets its own detector; every other language gets
	 * the English one.
	 */
	public Preprocessing(String lan, boolean splitSentences) throws IOException {
		
		
		this.n = 3;
		this.cngrams = new CharacterNgrams(true);
        this.lan = lan;
        if(lan.equals("el"))
        	loadTransliterator();
        
        bSplitSentences = splitSentences;
        
        if(splitSentences) {
        	if(lan.equals("de"))
            	sent_detector = new SentenceDe();
            else
            	sent_detector = new SentenceEn();
        }
	}

    private void loadTransliterator() {
        this.translit = Transliterator.getInstance("Greek-Latin");
    }
	
	public abstract void tokenize ();
	
	public abstract void removeStopwords (); 
	
	public abstract void stem ();
	
	public Map<String, Double> getChunks(String text){
		
		Map<String, Double> ng = new HashMap<String, Double>();
		
		// Greek text is turned into Latin letters, stripped of accents and of anything outside
		// a-z, A-Z and 0-9, then lowercased.
		if(this.lan.equals("el"))
			text = Diacritics.removeDiacritics(translit.transliterate(text)).replaceAll("[^a-zA-Z0-9]", "").toLowerCase();
		
        List<String> enegramas = cngrams.getNgrams(text, this.n);
        double sum_freqs = enegramas.size();
        
        for (String g: enegramas)
		{
			if (!ng.containsKey(g))
				ng.put(g, 0.);
			ng.put(g, ng.get(g) + 1.);
		}
        
		// Counts become relative frequencies. Four trigrams with one repeated give 0.5, 0.25 and
		// 0.25.
		for (String g: ng.keySet())
		{
				ng.put(g,ng.get(g) / sum_freqs);
		}
		
		return ng;
	}
	
	public void loadText(String input_text) {
		
		this.text = input_text;
		
		if(bSplitSentences)
			this.text_fragments = sent_detector.getSentences(text);
		else {
			this.text_fragments = new String[1];
			this.text_fragments[0] = this.text;
		}
		
		generateInvInd();
	}
	
	public void removePunctuation() {
		List<String> tmp_tokens = new ArrayList<String>();
		for(String t : tokens) {
			// Keeps only tokens longer than one character that are not all punctuation.
			if(t.length() > 1 && !Punctuation.onlyPunctuation(t))
				tmp_tokens.add(t);
		}
		// The new ArrayList is resizable, unlike the fixed-size list that tokenize builds with
		// Arrays.asList.
		tokens = new ArrayList<String>();
		tokens.addAll(tmp_tokens);
	}
	
    protected void removeDiacritics () {
    	for(int i = 0; i<tokens.size(); i++) {
    		tokens.set(i,Diacritics.removeDiacritics(tokens.get(i)));
    	}
    }

    public void generateInvInd() {
		text_ii = new InvIndexContainer();
		text_magnitudes = new HashMap<Integer, Double>();
		
		for(int i=0;i<text_fragments.length; i++) {
			double this_magnitude=0.;
			Map<String, Double>ng = getChunks(text_fragments[i]);
			
			for(String tok : ng.keySet()) {
				if(tok.equals(""))
					continue;

                // The magnitude is the Euclidean length of the fragment's frequency vector, e.g.
                // sqrt(0.25+0.0625+0.0625)≈0.612. A fragment with no n-grams gets 0.
                this_magnitude+=Math.pow(ng.get(tok), 2);

                if(!text_ii.tBox.containsKey(tok)) {
					text_ii.tBox.put(tok, new HashMap<Integer, Double>());
				}
				text_ii.tBox.get(tok).put(i, ng.get(tok));
			}
			text_magnitudes.put(i,Math.sqrt(this_magnitude));
		}
	}
	
	public String getSentence(int index) {
		return this.text_fragments[index];
	}
	
	public int length() {
		return this.text_fragments.length;
	}
	
	/**
	 * Returns null for a trigram that occurs in no fragment.
	 */
	public Map<Integer,Double> getTokenValues(String token) {
		return this.text_ii.tBox.get(token);
	}
	
	public Set<String> getVocabulary() {
		return this.text_ii.tBox.keySet();
	}
	
	/**
	 * Returns the internal map itself, which is replaced on the next generateInvInd.
	 */
	public Map<Integer, Double> getMagnitudes() {
		return this.text_magnitudes;
	}
	
	public Double getMagnitude(int index) {
		return this.text_magnitudes.get(index);
	}
	
	public void displayText(){
		System.out.println(text);
	}
	
	public void displayTokens(){
		for(String t : tokens)
			System.out.println(t);
	}
	
	public String[] getTokens(){
		String[] toks = new String[tokens.size()];
		for(int i=0; i<tokens.size(); i++)
			toks[i] = tokens.get(i);
		return toks;
	}
}
