/*
 * SAX callbacks that copy quiz XML text into XmlParser's static fields. startElement raises one
 * owner flag per recognised tag, and characters moves the next text chunk into the matching store
 * and clears that flag. QText, OP1 to OP4 and Ans append to the questions, option and
 * correctOptions vectors. Qfacts and TotalSet overwrite fact and totalSets, so the last occurrence
 * wins.
 */
package app;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/** Parses quiz XML files using SAX. */
final class QuizXmlHandler extends DefaultHandler {
  private XmlParser owner;

  QuizXmlHandler(XmlParser owner) {
    this.owner = owner;
  }

  /**
   * Tag names are compared after trimming and case-sensitively; unknown tags leave every flag as
   * it is.
   */
  public final void startElement(String uri, String localName, String qName,
                                 Attributes attributes) {
    if (qName.trim().equals("QText"))
      XmlParser.setInItemFlag(owner,true);
    else if (qName.trim().equals("OP1"))
      XmlParser.setInTitleFlag(owner,true);
    else if (qName.trim().equals("OP2"))
      XmlParser.setInAnswerFlag(owner,true);
    else if (qName.trim().equals("OP3"))
      XmlParser.setInScoreFlag(owner,true);
    else if (qName.trim().equals("OP4"))
      XmlParser.setInNameFlag(owner,true);
    else if (qName.trim().equals("Ans"))
      XmlParser.setInLinkFlag(owner,true);
    else if (qName.trim().equals("Qfacts"))
      XmlParser.setInRootFlag(owner,true);
    else if (qName.trim().equals("TotalSet"))
      XmlParser.setInEndFlag(owner,true);
  }

  /**
   * Only the first chunk after a start tag is kept, because the flag is cleared at once. An
   * element with no text leaves its flag set, so the next chunk, even whitespace between tags, is
   * trimmed and stored for it. The vectors line up by index only when each question carries all
   * six elements.
   */
  public final void characters(char[] ch, int start, int length) {
    String inputText;
    if (XmlParser.isInItemFlag(owner)) {
      inputText = new String(ch, start, length);
      XmlParser.questions.addElement(inputText.trim());
      XmlParser.setInItemFlag(owner,false);
    } else if (XmlParser.isInTitleFlag(owner)) {
      inputText = new String(ch, start, length);
      XmlParser.option1.addElement(inputText.trim());
      XmlParser.setInTitleFlag(owner,false);
    } else if (XmlParser.isInAnswerFlag(owner)) {
      inputText = new String(ch, start, length);
      XmlParser.option2.addElement(inputText.trim());
      XmlParser.setInAnswerFlag(owner,false);
    } else if (XmlParser.isInScoreFlag(owner)) {
      inputText = new String(ch, start, length);
      XmlParser.option3.addElement(inputText.trim());
      XmlParser.setInScoreFlag(owner,false);
    } else if (XmlParser.isInNameFlag(owner)) {
      inputText = new String(ch, start, length);
      XmlParser.option4.addElement(inputText.trim());
      XmlParser.setInNameFlag(owner,false);
    } else if (XmlParser.isInLinkFlag(owner)) {
      inputText = new String(ch, start, length);
      XmlParser.correctOptions.addElement(inputText.trim());
      XmlParser.setInLinkFlag(owner,false);
    } else if (XmlParser.isInRootFlag(owner)) {
      inputText = new String(ch, start, length);
      XmlParser.fact  = inputText.trim();
      XmlParser.setInRootFlag(owner,false);
    } else if (XmlParser.isInEndFlag(owner)) {
      inputText = new String(ch, start, length);
      XmlParser.totalSets = inputText.trim();
      XmlParser.setInEndFlag(owner,false);
    }
  }
}
