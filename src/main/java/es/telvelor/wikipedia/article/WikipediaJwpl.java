package es.telvelor.wikipedia.article;

import de.tudarmstadt.ukp.wikipedia.api.DatabaseConfiguration;
import de.tudarmstadt.ukp.wikipedia.api.Page;
import de.tudarmstadt.ukp.wikipedia.api.WikiConstants;
import de.tudarmstadt.ukp.wikipedia.api.Wikipedia;
import de.tudarmstadt.ukp.wikipedia.api.exception.WikiApiException;
import de.tudarmstadt.ukp.wikipedia.parser.Section;
import de.tudarmstadt.ukp.wikipedia.parser.mediawiki.MediaWikiParserFactory;

import java.util.List;
import java.util.Locale;

/**
 * A JWPL Wikipedia database of one language edition, named by the JWPL prefix plus the language
 * code, e.g. jwpl_es.
 */
public class WikipediaJwpl extends Wikipedia {

	private static final String jwplDBprefix = "jwpl_";

	public WikipediaJwpl(DatabaseConfiguration dbConf) throws WikiApiException {
		super(dbConf);
	}

	public static String getJwplDBprefix() {
		return jwplDBprefix;
	}

	/**
	 * JWPL names its languages in English, in lower case: "es" gives spanish, "sl" slovenian.
	 */
	public static WikiConstants.Language getLanguage(String code) {
		// A code with no known name gives back the code itself, so valueOf below throws
		// IllegalArgumentException for it.
		String name = new Locale(code).getDisplayLanguage(Locale.ENGLISH);
		// Spaces become underscores so that names of several words match the constant names.
		return WikiConstants.Language.valueOf(name.toLowerCase().replace(' ', '_'));
	}

	public Page getArticle(String title) throws WikiApiException {
		return getPage(title);
	}

	/**
	 * The sections that the MediaWiki parser finds in the text of the article.
	 */
	public List<Section> getSectionsFromArticle(String title) throws WikiApiException {
		// The no-argument getLanguage of Wikipedia chooses the parser's language, not the static
		// lookup by code above.
		MediaWikiParserFactory pf = new MediaWikiParserFactory(getLanguage());
		return pf.createParser().parse(getArticle(title).getText()).getSections();
	}
}
