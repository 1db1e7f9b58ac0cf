/*
 * Parses an XML score response with SAX and fills three static vectors, names, scores and
 * countries, that other classes read. parseXml replaces the vectors and stores the text; runParse
 * then empties them, resets the three in-element flags and parses the text with a ScoreXmlHandler
 * given this instance. The static get and set methods expose those flags to code that holds the
 * instance. ScoreCanvas.loading is cleared whether the parse succeeds or throws.
 */
package app;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

final class StatusParser {

    private String xmlText;
    private boolean inTitle = false;
    private boolean inBody = false;
    private boolean inItem = false;
    public static Vector names;
    public static Vector scores;
    public static Vector countries;

    protected StatusParser(ScoreCanvas ngc) {
    }

    protected final void parseXml(String s) {
        System.gc();
        names = new Vector();
        scores = new Vector();
        countries = new Vector();
        xmlText = s;
        runParse();
    }

    /**
     * Synchronized on the instance, so parses through one parser run one at a time and do not
     * interleave the flag state.
     */
    private synchronized void runParse() {
        try {
            // Use the default (non-validating) parser
            SAXParserFactory factory = SAXParserFactory.newInstance();
            try {
                // Do not resolve external entities referenced by the parsed text
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception e) {
                // the parser does not support these features
            }

            SAXParser saxParser = factory.newSAXParser();
            names.removeAllElements();
            scores.removeAllElements();
            countries.removeAllElements();
            inTitle = false;
            inBody = false;
            inItem = false;
            ScoreXmlHandler handler = new ScoreXmlHandler(this);

            byte ar[] = xmlText.getBytes("ISO-8859-1"); // one char a byte, as fetched
            ByteArrayInputStream inputStream1 = new ByteArrayInputStream(ar);

            // Parsing blocks until the whole document is handled, so loading is cleared only after
            // the vectors are filled.
            saxParser.parse(new InputSource(inputStream1), handler);
            ScoreCanvas.loading = false;
        } catch (Exception oe) {

            System.out.println("Exception in characters Stautus parser " + oe);
            System.out.println(oe.getMessage());
            oe.printStackTrace();
            // On failure, names is emptied and loading is cleared, so the loading flag does not
            // stay set after a failed parse.
            names.removeAllElements();
            ScoreCanvas.loading = false;
        }
    }

    static void setInTitle(StatusParser nsp, boolean b) {
        nsp.inTitle = b;
    }

    static void setInBody(StatusParser nsp, boolean b) {
        nsp.inBody = b;
    }

    static void setInItem(StatusParser nsp, boolean b) {
        nsp.inItem = b;
    }

    static boolean isInTitle(StatusParser nsp) {
        return nsp.inTitle;
    }

    static boolean isInBody(StatusParser nsp) {
        return nsp.inBody;
    }

    static boolean isInItem(StatusParser nsp) {
        return nsp.inItem;
    }
}
