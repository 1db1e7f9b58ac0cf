/*
 * Keeps the parsed contents of a quiz XML document in static vectors (the questions, four option
 * lists and the correct options) plus the fact and totalSets strings, so other screens can read
 * them without a reference to the parser. parse clears all of these and runs a SAX parser with a
 * QuizXmlHandler built on this instance. The static getters and setters at the end read and write
 * each instance's in-element flags. If parsing fails, only the question list is emptied; in both
 * cases ScoreCanvas.loading is set to false.
 */
package app;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

final class XmlParser {

    private String xml;

    private boolean inItemFlag = false;

    private boolean inTitleFlag = false;

    private boolean inAnswerFlag = false;

    private boolean inScoreFlag = false;

    private boolean inNameFlag = false;

    private boolean inLinkFlag = false;

    private boolean inRootFlag = false;

    private boolean inEndFlag;

    public static Vector questions;

    public static Vector option1;

    public static Vector option2;

    public static Vector option3;

    public static Vector option4;

    public static Vector correctOptions;

    public static String fact;

    public static String totalSets;

    /**
     * The vectors are static, so a new parser replaces them for every reader. The quizCanvas
     * argument is not used.
     */
    protected XmlParser(QuizCanvas quizCanvas) {

        questions = new Vector();
        option1 = new Vector();
        option2 = new Vector();
        option3 = new Vector();
        option4 = new Vector();
        correctOptions = new Vector();
    }

    /**
     * Parses the specified document.
     */
    protected final void parse(String source) {
        // System.gc only asks for a collection before the previous round's data is dropped and new
        // data is parsed.
        System.gc();
        try {
            questions.removeAllElements();
            option1.removeAllElements();
            option2.removeAllElements();
            option3.removeAllElements();
            option4.removeAllElements();
            correctOptions.removeAllElements();
            fact = "";
            totalSets = "";

        } catch (Exception ee) {
            ee.printStackTrace();
        }
        System.out.println("comes in Quiz XML Parser : " + source);

        xml = source;
        parseXml();
    }

    private synchronized void parseXml() {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            try {
                // Turning off external entities stops the parser from loading outside resources
                // named in the document. A parser that does not support these features throws, the
                // exception is ignored and parsing goes on.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
                // the parser does not support these features
            }
            SAXParser parser = factory.newSAXParser();

            questions.removeAllElements();
            option1.removeAllElements();
            option2.removeAllElements();
            option3.removeAllElements();
            option4.removeAllElements();
            correctOptions.removeAllElements();
            fact = "";
            totalSets = "";

            // The flags are reset so an earlier parse that stopped inside an element does not
            // leave a flag set for this one.
            inRootFlag = false;
            inLinkFlag = false;
            inNameFlag = false;
            inScoreFlag = false;
            inAnswerFlag = false;
            inTitleFlag = false;
            inItemFlag = false;

            QuizXmlHandler dhandler = new QuizXmlHandler(this);

            byte[] s1 = xml.getBytes("ISO-8859-1"); // one char a byte, as fetched
            ByteArrayInputStream bst = new ByteArrayInputStream(s1);

            // The parser decodes these bytes itself, using the document's encoding declaration or
            // its default.
            parser.parse(new InputSource(bst), dhandler);

            // loading is cleared only after parse returns, so the vectors are complete by the time
            // it goes false.
            ScoreCanvas.loading = false;
        } catch (Exception ee) {
            System.out.println("Exception in characters Stautus parser "
                    + ee);

            System.out.println(ee.getMessage());
            ee.printStackTrace();
            // Only questions is emptied on failure, so code that checks its size sees an empty
            // round, though the option vectors may still hold partial data.
            questions.removeAllElements();
            ScoreCanvas.loading = false;
        }
    }

    /**
     * These accessors are static and take the instance as an argument, so code elsewhere in the
     * package can read and set the flags.
     */
    static void setInItemFlag(XmlParser q, boolean a) {
        q.inItemFlag = a;
    }

    static void setInTitleFlag(XmlParser q, boolean a) {
        q.inTitleFlag = a;
    }

    static void setInAnswerFlag(XmlParser q, boolean a) {
        q.inAnswerFlag = a;
    }

    static void setInScoreFlag(XmlParser q, boolean a) {
        q.inScoreFlag = a;
    }

    static void setInNameFlag(XmlParser q, boolean a) {
        q.inNameFlag = a;
    }

    static void setInLinkFlag(XmlParser q, boolean a) {
        q.inLinkFlag = a;
    }

    static void setInRootFlag(XmlParser q, boolean a) {
        q.inRootFlag = a;
    }

    static void setInEndFlag(XmlParser q, boolean a) {
        q.inEndFlag = a;
    }

    static boolean isInItemFlag(XmlParser q) {
        return q.inItemFlag;
    }

    static boolean isInTitleFlag(XmlParser q) {
        return q.inTitleFlag;
    }

    static boolean isInAnswerFlag(XmlParser q) {
        return q.inAnswerFlag;
    }

    static boolean isInScoreFlag(XmlParser q) {
        return q.inScoreFlag;
    }

    static boolean isInNameFlag(XmlParser q) {
        return q.inNameFlag;
    }

    static boolean isInLinkFlag(XmlParser q) {
        return q.inLinkFlag;
    }

    static boolean isInRootFlag(XmlParser q) {
        return q.inRootFlag;
    }

    static boolean isInEndFlag(XmlParser q) {
        return q.inEndFlag;
    }
}
