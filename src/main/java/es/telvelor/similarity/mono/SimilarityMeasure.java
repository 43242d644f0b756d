package es.telvelor.similarity.mono;

import es.telvelor.common.io.FileIO;
import es.telvelor.common.structures.Pair;
import es.telvelor.similarity.common.Configuration;
import es.telvelor.similarity.weighting.TermFrequency;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Base for measures. Each compare overload throws unless a subclass overrides it, so callers must
 * use the overload their measure supports.
 */
public abstract class SimilarityMeasure{
	protected static Logger log = Logger.getLogger("corpus");
	protected Locale lang;
	/**
	 * Shared by all instances and keyed by the language code from Locale.getLanguage().
	 */
	private static Map<String,Double> avgdl = new HashMap<String,Double>();
	protected TreeMap<String, Double> idf = null;
	
	/**
	 * get the average doc length of the collection
	 * @param lang
	 * @return
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	protected double getAvgDocLength(Locale lang) throws IOException, ClassNotFoundException
	{
		// The collection is read only on first use for a language.
		if(!avgdl.containsKey(lang.getLanguage()))
			return getAvgDocLength(lang, readTermFrequency(lang).getDocuments());
		return avgdl.get(lang.getLanguage());
	}
	
	/**
	 * Same, from the documents of the language's collection once they are read: the mean of their
	 * summed term counts, kept per language.
	 */
	protected double getAvgDocLength(Locale lang, Collection<Map<String, Double>> docs)
	{
		if(!avgdl.containsKey(lang.getLanguage()))
		{
			double sum = 0;
			for(Map<String, Double> doc : docs)
				for(double count : doc.values())
					sum += count;
			avgdl.put(lang.getLanguage(), sum / docs.size());
		}
		return avgdl.get(lang.getLanguage());
	}
	
	/**
	 * The TermFrequency of the collection of a language: <lang>-tf.obj in the clean corpus folder.
	 */
	@SuppressWarnings("unchecked")
	protected static TermFrequency<String> readTermFrequency(Locale lang) throws IOException, ClassNotFoundException
	{
		return (TermFrequency<String>) FileIO.readObject(new File(Configuration.getCorpusCleanPath(), lang.getLanguage() + "-tf.obj"));
	}
	
	/**
	 * Works in place, dividing each count by the total so the values sum to 1. Example: {a:1, b:3}
	 * becomes {a:0.25, b:0.75}.
	 */
	public static void normalizeTF(HashMap<String,Double> tf){
		long count = 0;
		for(String key : tf.keySet()){
			count += tf.get(key);
		}
		for(String key : tf.keySet()){
			tf.put(key, tf.get(key)/count);
		}
	}

	/**
	 * Normalize a set of distances to a range between 1 and 0
	 * @param res
	 */
	public void normalize(ArrayList<Pair<String, Double>> res)
	{
		double aux, maxDistance = 0;
		ArrayList<Pair<Integer, String>> filesSet = new ArrayList<Pair<Integer, String>>();
		
		int i = 0;
		for(Pair<String, Double> pair : res)
		{
			// The index is kept so each pair in res is updated in place by its position.
			filesSet.add(new Pair(i++, pair.getA()));
			if(pair.getB() > maxDistance)
				maxDistance = pair.getB();
		}

		for(Pair<Integer, String> pair : filesSet)
		{
			aux = res.get(pair.getA()).getB()/maxDistance;
			res.get(pair.getA()).setB(aux);
		}
	}
	
	/**
	 * Same scaling, then v is mapped to 1-v: the largest distance becomes 0 and a distance of 0
	 * becomes 1. Example: scores 2 and 4 become 0.5 and 0.
	 */
	public void normalizeInverse(ArrayList<Pair<String, Double>> res)
	{
		double v;
		double maxDistance = 0;
		ArrayList<Pair<Integer, String>> filesSet = new ArrayList<Pair<Integer, String>>();
		
		int i = 0;
		for(Pair<String, Double> pair : res)
		{
			filesSet.add(new Pair<Integer, String>(i++, pair.getA()));
			if(pair.getB() > maxDistance)
				maxDistance = pair.getB();
		}

		for(Pair<Integer, String> pair : filesSet)
		{
			v = res.get(pair.getA()).getB()/maxDistance;
			v = -1 * (v-1);
			res.get(pair.getA()).setB(v);
		}
	}
	
	public double compare(String s1, String s2)
	{
		throw new IllegalArgumentException("This similarity measure doesn't support Strings as parameter");
	}
	public double compare(Map<String,Double> s1, Map<String,Double> s2)
	{
		throw new IllegalArgumentException("This similarity measure doesn't support Map<String, Double> as parameter");
	}
	
	public double compare(Set<String> s1, Set<String> s2)
	{
		throw new IllegalArgumentException("This similarity measure doesn't support Set<String> as parameter");
	}
}
