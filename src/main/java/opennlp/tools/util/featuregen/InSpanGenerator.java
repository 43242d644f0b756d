package opennlp.tools.util.featuregen;

import java.util.List;

import opennlp.tools.namefind.TokenNameFinder;
import opennlp.tools.util.Span;

/**
 * Generates a feature which indicates that the current token 
 * is part of a name found by a name finder.
 */
public class InSpanGenerator extends FeatureGeneratorAdapter {
  private final String prefix;
  private final TokenNameFinder finder;
  
  private String currentSentence[];
  private Span[] currentNames;
  
  /**
   * Initializes the current instance.
   * 
   * @param prefix not null
   * @param finder not null
   * 
   * @throws IllegalArgumentException if one of the parameters is null
   */	
  public InSpanGenerator(String prefix, TokenNameFinder finder) {
    if (prefix == null)
      throw new IllegalArgumentException("prefix must not be null!");
    this.prefix = prefix;
    
    if (finder == null)
      throw new IllegalArgumentException("finder must not be null!");
    
    this.finder = finder;
  }
  
  @Override
  public void createFeatures(List<String> features, String[] tokens, int index, String[] previousOutcomes) {

    // The cache is keyed on array identity, not contents: every index of one sentence array reuses
    // a single finder.find call, and a new array triggers a fresh lookup.
    if (this.currentSentence != tokens) {
      this.currentSentence = tokens;
      this.currentNames = finder.find(tokens);
    }
    
    for (int i = 0; i < currentNames.length; i++) {
      if (currentNames[i].contains(index)) {
        features.add(prefix + ":w=dic");
        features.add(prefix + ":w=dic=" + tokens[index]);
        // Stop at the first covering span so overlapping names add the two features only once.
        break;
      }
    }
  }
}
