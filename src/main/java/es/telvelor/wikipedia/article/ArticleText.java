/*
 * Renders a Wikipedia article as plain text from a per-language database whose connection the
 * constructor opens once. The text is the title line, then for each parsed section its title, if
 * it has one, and each paragraph on its own line. A page id is first resolved to its plain title
 * and then rendered the same way.
 */
package es.telvelor.wikipedia.article;

import de.tudarmstadt.ukp.wikipedia.api.DatabaseConfiguration;
import de.tudarmstadt.ukp.wikipedia.api.exception.WikiApiException;
import de.tudarmstadt.ukp.wikipedia.parser.Paragraph;
import de.tudarmstadt.ukp.wikipedia.parser.Section;

import es.telvelor.db.mysql.ConnSettings;

import java.io.FileNotFoundException;

public class ArticleText {
	
	private WikipediaJwpl wk;
	private String language;
	
	public ArticleText(String language ) throws WikiApiException, FileNotFoundException {
		this.language = language;
		
		loadWikipedia();
	}
	
	private void loadWikipedia() throws WikiApiException {
		
		String wikiDB = WikipediaJwpl.getJwplDBprefix() + language;
		DatabaseConfiguration dbConf = new DatabaseConfiguration(ConnSettings.getHost(),wikiDB,ConnSettings.getUser(),ConnSettings.getPass(),WikipediaJwpl.getLanguage(language));
		wk = new WikipediaJwpl( dbConf );
	}
	
	public String getPlainArticle(int id) throws WikiApiException{
		return getPlainArticle(wk.getPage(id).getTitle().getPlainTitle());
	}
	
	public String getPlainArticle(String title) throws WikiApiException{
		StringBuffer sb = new StringBuffer();

		sb.append(title).append("\n");
		
		for(Section sec: wk.getSectionsFromArticle(title)){
			// A section without a title, such as text before the first heading, adds only the
			// separating newline before its paragraphs.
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
		ArticleText ext= new ArticleText("es");
		System.out.println(ext.getPlainArticle("J._R._R._Tolkien"));
	}
}
