package de.tudarmstadt.ukp.wikipedia.parser.tutorial;

import de.tudarmstadt.ukp.wikipedia.api.exception.WikiApiException;
import de.tudarmstadt.ukp.wikipedia.parser.Link;
import de.tudarmstadt.ukp.wikipedia.parser.ParsedPage;
import de.tudarmstadt.ukp.wikipedia.parser.Section;
import de.tudarmstadt.ukp.wikipedia.parser.mediawiki.MediaWikiParser;
import de.tudarmstadt.ukp.wikipedia.parser.mediawiki.MediaWikiParserFactory;

/**
 * Tutorial that parses one article held as wiki markup, then prints its language links followed by
 * the internal link targets of each section.
 */
public class T2_InternalLinks
{

    public static void main(String[] args) throws WikiApiException
    {
        // Load the text for the Wikipedia article you want to parse.
        // Note: A single page of the English Wikipedia language version is loaded here (not the whole Wikipedia dump!)
        String documentText = TestFile
                .getFileText();

        // Configure and create the parser.
        MediaWikiParserFactory pf = new MediaWikiParserFactory();
        MediaWikiParser parser = pf.createParser();

        // Parse the page. The parse method of the parser returns a ParsedPage instance.
        ParsedPage pp = parser.parse(documentText);
        
        // Output the languages return by the method getLanguages().
        // getLanguages() returns all language links of the page; links to the counterpart pages in other languages.
        for (Link language: pp.getLanguages()) {
            // Language links are printed before any section header, so they always come first in
            // the output.
            System.out.println(language.getTarget());
        }
        
        // Output the internal links of the page
        for (Section section: pp.getSections()) {
            System.out.println("Section: " + section.getTitle());
            // Only links of type INTERNAL are listed; other kinds of links in the section are
            // skipped.
            for (Link link: section.getLinks(Link.type.INTERNAL)) {
                System.out.println("  " + link.getTarget());
            }
        }
    }

}
