/*
 * Reads Wikipedia articles from a per-language database through a WikipediaJwpl wrapper that the
 * constructor builds once and every later lookup reuses. One method prints a numbered, indented
 * outline of an article's headings, taken from its raw markup. The others render the article as
 * plain text: the title first, then each section's title and paragraphs.
 */
package es.telvelor.wikipedia.article;

import de.tudarmstadt.ukp.wikipedia.api.DatabaseConfiguration;
import de.tudarmstadt.ukp.wikipedia.api.Page;
import de.tudarmstadt.ukp.wikipedia.api.exception.WikiApiException;
import de.tudarmstadt.ukp.wikipedia.parser.Paragraph;
import de.tudarmstadt.ukp.wikipedia.parser.Section;

import es.telvelor.db.mysql.ConnSettings;

import java.io.FileNotFoundException;

public class ArticleSection {
	
	private WikipediaJwpl wk;
	private String language;
	
	public ArticleSection(String language ) throws WikiApiException, FileNotFoundException {
		this.language = language;
		
		loadWikipedia();
	}
	
	private void loadWikipedia() throws WikiApiException {
		
		// The database name is the configured prefix followed by the language code given to the
		// constructor, so each language needs its own database.
		String wikiDB = WikipediaJwpl.getJwplDBprefix() + language;
		DatabaseConfiguration dbConf = new DatabaseConfiguration(ConnSettings.getHost(),wikiDB,ConnSettings.getUser(),ConnSettings.getPass(),WikipediaJwpl.getLanguage(language));
		wk = new WikipediaJwpl( dbConf );
	}
	
	public String getPlainArticle(int id) throws WikiApiException{
		return getPlainArticle(wk.getPage(id).getTitle().getPlainTitle());
	}
	
	public String getSectionArticle(String title) throws WikiApiException {
		Page p = wk.getArticle(title);
		String sb = p.getText();
		String temp[]  = sb.split("\n");
		int line = 1;
		for(int i=0; i<temp.length; i++) {
			String sentence = temp[i];
			// Only whole lines that start and end with '=' count as headings. The indent is the
			// number of '=' signs minus four, in two-space steps, so "==Climate==" (4 signs) gets
			// none and "===Rain===" (6 signs) gets one step. Headings go to standard output, and
			// the method itself returns an empty string.
			if(sentence.matches("^=.*=$")) {
				int length = sentence.replaceAll("[^=]", "").length();
				sentence = sentence.replaceAll("=","");
				System.out.print(line + "\t");
				for(int j=4; j<length; j++) 
					System.out.print("  ");
				System.out.println("-" + sentence);
				line++;
			}
		}
		return "";
	}

	public String getPlainArticle(String title) throws WikiApiException{
		StringBuffer sb = new StringBuffer();

		sb.append(title).append("\n");
		
		for(Section sec: wk.getSectionsFromArticle(title)){
			if (sec.getTitle() != null)
				sb.append("\n").append(sec.getTitle());
			sb.append("\n");
	
			for(Paragraph par: sec.getParagraphs()){
				sb.append(par.getText());
				sb.append("\n");
			}		
		}

		return sb.toString();
				
	}
	

	
	public static void main(String args[]) throws WikiApiException, FileNotFoundException {
		ArticleSection ext= new ArticleSection("sl");
		System.out.println(ext.getSectionArticle("Geografija"));
	}
}
