/*
 * Maps the lowercase character n-grams of a token to integer codes. The dictionary is loaded from
 * a serialized file when that file exists, and otherwise starts empty. Codes are handed out in
 * first-seen order, and saveDictionary writes the map back. The map and its file are static, so
 * every instance shares the one loaded last.
 */
package es.telvelor.common.strings;

import es.telvelor.common.io.FileIO;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Ngrams
{
	static File dictFile;
	final int n;

	private static Map<String,Integer> nGramsDict;
		
	public Ngrams(File dictFile, int n) throws IOException, ClassNotFoundException
	{
		chargeDictionary(dictFile);
		this.n = n;
	}
	
	@SuppressWarnings("unchecked")
	private void chargeDictionary(File dictFile) throws IOException, ClassNotFoundException
	{
		Ngrams.dictFile = dictFile;
		if(dictFile.exists())
			nGramsDict = (HashMap<String,Integer>)FileIO.readObject(dictFile);
		else
			nGramsDict = new HashMap<String,Integer>();
	}

	public String[] getNgramStrings(String t)
	{
		// Tokens shorter than n give null rather than an empty array, and getNgramInts passes that
		// null on.
		if(t.length()<n)
			return null;
		
		String token = t.toLowerCase();
		// E.g. Test with n 2 becomes test and yields te, es, st.
		String[] ngr = new String[token.length()-n+1];
		for(int i=0; i < token.length() - n + 1; i++)
			ngr[i] = token.substring(i,i+n);
		
		return ngr;
	}

	public int[] getNgramInts(String t)
	{
		String[] sNgr = getNgramStrings(t);
		if(sNgr==null)
			return null;

		int[] iNgr = new int[sNgr.length];
		for(int i=0; i<sNgr.length; i++)
		{
			iNgr[i] = getNgramCode(sNgr[i]);
		}
		return iNgr;
	}
	
	public int getNgramCode(String g)
	{
		// A new n-gram gets the current map size as its code, so codes run 0, 1, 2 in first-seen
		// order.
		if (!nGramsDict.containsKey(g))
				nGramsDict.put(g, nGramsDict.size());
									
		return nGramsDict.get(g);
	}
	
	public static void saveDictionary() throws IOException
	{
		// Writes the shared map to the file of the most recently constructed instance.
		FileIO.writeObject(nGramsDict, dictFile);
	}
}
