/*
 * SAX handler that fills StatusParser's static names, scores and countries vectors from name,
 * score and countrycode elements, matched after lower-casing and trimming the tag name.
 * startElement raises one owner flag, and characters stores the next text chunk trimmed and clears
 * that flag. ScoreCanvas reads the three vectors by a shared index, so rows stay aligned only when
 * every record has all three elements.
 */
package app;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class ScoreXmlHandler extends DefaultHandler {
  private StatusParser owner;

  ScoreXmlHandler(StatusParser owner) {
    this.owner = owner;
  }

  public final void startElement(String uri, String localName, String qName,
                                 Attributes attributes) {
    if (qName.toLowerCase().trim().equals("name"))
      StatusParser.setInTitle(owner,true);
    else if (qName.toLowerCase().trim().equals("score"))
      StatusParser.setInBody(owner,true);
    else if (qName.toLowerCase().trim().equals("countrycode"))
      StatusParser.setInItem(owner,true);
  }

  public final void characters(char[] ch, int start, int length) {
    String inputText;
    if (StatusParser.isInTitle(owner)) {
      inputText = new String(ch, start, length);
      StatusParser.names.addElement(inputText.trim());
      StatusParser.setInTitle(owner,false);
    } else if (StatusParser.isInBody(owner)) {
      inputText = new String(ch, start, length);
      StatusParser.scores.addElement(inputText.trim());
      StatusParser.setInBody(owner,false);
    } else if (StatusParser.isInItem(owner)) {
      inputText = new String(ch, start, length);
      StatusParser.countries.addElement(inputText.trim());
      StatusParser.setInItem(owner,false);
    }
  }
}
