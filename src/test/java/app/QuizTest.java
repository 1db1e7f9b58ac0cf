/*
 * Plays the quiz and its online score features with a GameServer started for each test and named
 * as the phone's proxy. Helpers read the quiz screen's private fields by reflection and stop its
 * timer once a set has loaded, so tests advance time only by calling tick. serve swaps the answer
 * of one server path for a fixed or broken body.
 */
package app;

import static app.Phone.DOWN;
import static app.Phone.LEFT;
import static app.Phone.OK;
import static app.Phone.RIGHT;
import static app.Phone.UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.device.ui.CommandUI;

import com.sun.net.httpserver.HttpServer;

import server.GameServer;

/** The online jobs, with the game server stand-in as the phone's HTTP proxy. */
public class QuizTest {

    /**
     * The right option, 1 to 4, for each of set 1's six questions in order; answering them all
     * gives correctAnswers 6.
     */
    private static final int[] SET1 = {2, 3, 1, 1, 3, 2};

    private HttpServer server;
    private Phone phone;
    private QuizCanvas quiz;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which then becomes the phone's proxy port.
        server = GameServer.start(0);
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        phone = new Phone();
    }

    @After
    public void stop() {
        phone.close();
        server.stop(0);
    }

    private int get(String field) {
        return (Integer) Phone.field(quiz, field);
    }

    private boolean is(String flag) {
        return (Boolean) Phone.field(quiz, flag);
    }

    /** Play, then Yes on the welcome text. */
    private void play() {
        phone.press(OK);
        phone.waitFor(MenuCanvas.class);
        phone.press(LEFT);
        quiz = phone.waitFor(QuizCanvas.class);
        loaded();
    }

    /** Waits for the set to load; the test then gives the one-second ticks itself. */
    private void loaded() {
        // The set counts as loaded once animating turns false; the timer is stopped only then, so
        // from here on seconds pass only through tick.
        Phone.waitUntil("the quiz set", () -> !is("animating"));
        quiz.stopTimer();
        phone.settle();
    }

    private void tick(int seconds) {
        // Each quiz.tick call stands for one second; repaint and settle follow so the screen
        // catches up before any field is read.
        for (int i = 0; i < seconds; i++) {
            quiz.tick();
        }
        quiz.repaint();
        phone.settle();
    }

    /** Chooses an option (1-4) with Up/Down, answers with OK and waits out the blinking. */
    private void answer(int option) {
        // Three Ups start the count at option 1, so option 3, for example, takes two Downs after
        // them.
        phone.press(UP, UP, UP);
        for (int i = 1; i < option; i++) {
            phone.press(DOWN);
        }
        phone.press(OK);
        tick(6);
    }

    /** Five right answers of set 1, given at once: a score the game offers to share. */
    private void scoreOverAHundred() {
        for (int i = 0; i < 5; i++) {
            answer(SET1[i]);
        }
    }

    /** Has the stand-in answer the given path with this body instead. */
    private void serve(String path, String body) {
        // removeContext comes first because createContext throws for a path that already has a
        // handler.
        server.removeContext(path);
        server.createContext(path, ex -> {
            byte[] bytes = body.getBytes("UTF-8");
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
    }

    private void command(String label) {
        // Fires the command with this label on the current screen as if the user had chosen it.
        for (Object ui : Phone.display().getCurrentUI().getCommandsUI()) {
            Command c = ((CommandUI) ui).getCommand();
            if (c.getLabel().equals(label)) {
                Phone.display().commandAction(c, phone.current());
                phone.settle();
                return;
            }
        }
        throw new AssertionError("no command " + label);
    }

    @Test
    public void playARoundThroughTheFactAndSummaryToTheNextSet() {
        play();
        assertTrue(XmlParser.questions.elementAt(0).toString().contains("first modern Olympic Games"));
        for (int option : SET1) {
            answer(option);
        }
        assertEquals(6, get("correctAnswers"));
        assertTrue(is("showingFact") && is("roundOver"));
        phone.press(LEFT); // Continue...
        assertFalse(is("showingFact"));
        int total = get("score") + get("bonus");

        phone.press(LEFT); // Yes: the next set
        loaded();
        assertTrue(XmlParser.questions.elementAt(0).toString().contains("100 m"));
        assertTrue(XmlParser.option2.contains("Nadia Com\u0103neci"));
        // The next set starts with the old score plus the bonus as its score.
        assertEquals(total, get("score"));
        assertEquals(6, get("lives"));
        assertFalse(is("roundOver"));
    }

    @Test
    public void rightAnswerScoresAndWrongOrLateAnswersCostALife() {
        play();
        // Down selects option 2, the right one for set 1's first question.
        phone.press(DOWN);
        tick(4);
        int seconds = get("elapsedTicks"); // 4, or 5 if the timer ticked before it was stopped
        phone.press(OK);
        assertTrue(is("lastAnswerCorrect"));
        // Worked: with 4 seconds the score is 10 + 26 / 2 = 23 and the bonus 26; with 5 it is 10 +
        // 25 / 2 = 22, the half rounded down, and the bonus 25.
        assertEquals(10 + (30 - seconds) / 2, get("score"));
        assertEquals(30 - seconds, get("bonus"));
        assertEquals(3, get("lives"));
        tick(6);

        assertEquals(1, get("questionNumber"));
        answer(1); // the second answer is the third option
        assertEquals(2, get("lives"));
        assertEquals(10 + (30 - seconds) / 2, get("score"));

        assertEquals(2, get("questionNumber"));
        tick(33); // the question's time runs out
        // A timeout counts as a miss and costs a life, and the next question follows.
        assertEquals(1, get("lives"));
        assertEquals(1, get("missedCount"));
        assertEquals(3, get("questionNumber"));
    }

    @Test
    public void noLivesLosesTheGameAndOkWrapsPastTheLastSet() {
        play();
        for (int round = 0; round < 2; round++) {
            // Option 4 is wrong for set 1's first three questions, whose right options are 2, 3
            // and 1, and must be wrong in set 2 too; the third wrong answer takes the last of
            // three lives.
            answer(4);
            answer(4);
            assertFalse(is("gameLost"));
            answer(4);
            assertTrue(is("gameLost"));
            phone.press(LEFT); // Ok: a new set
            loaded();
            assertEquals(3, get("lives"));
            assertEquals(0, get("score"));
        }
        // set 2 of TotalSet 2 was lost: play goes on with set 1
        assertEquals(1, get("quizSet"));
        assertTrue(XmlParser.questions.elementAt(0).toString().contains("first modern Olympic Games"));

        for (int i = 0; i < 3; i++) {
            tick(33); // the question's time runs out
        }
        assertTrue(is("gameLost"));
    }

    @Test
    public void backAsksToShareAGoodScoreThenForTheMenu() {
        play();
        // With no score yet, Back asks only about the main menu; once the score is over 100 it
        // first asks whether to share.
        phone.press(RIGHT);
        assertTrue(is("confirmingMenu"));
        phone.press(RIGHT); // No: stay
        assertFalse(is("confirmingMenu"));

        scoreOverAHundred();
        assertTrue(get("score") > 100);
        phone.press(RIGHT);
        assertTrue(is("confirmingShare"));
        phone.press(RIGHT); // No to sharing
        assertTrue(is("confirmingMenu"));
        phone.press(LEFT); // Yes: the main menu
        assertSame(phone.mainMenu, phone.waitFor(MainMenuCanvas.class));
    }

    @Test
    public void submittedScoreIsKeptLocallyAndListedOnline() {
        play();
        scoreOverAHundred();
        int score = get("score");
        phone.press(RIGHT, LEFT);
        ScoreForm form = phone.waitFor(ScoreForm.class);
        ((TextField) form.get(0)).setString("Al+ Zo\u00eb");
        // The name holds a plus and a non-ASCII letter. GameServer decodes queries with
        // URLDecoder, which turns an unescaped plus into a space, so the name comes back intact
        // only if the game escapes it.
        command("Submit");
        phone.waitFor(MainMenuCanvas.class);

        phone.press(DOWN, OK); // Score
        ScoreCanvas scores = phone.waitFor(ScoreCanvas.class);
        assertEquals("Al+ Zo\u00eb", ScoreStore.names[0]);
        assertEquals(score, ScoreStore.scores[0]);
        phone.press(LEFT, DOWN, OK); // Options, Today Top Scores
        Phone.waitUntil("today's table", () -> !ScoreCanvas.loading);
        // Mode 1 is today's online table; GameServer gives every row the country N/A.
        assertEquals(1, scores.mode);
        assertEquals("Al+ Zo\u00eb", StatusParser.names.elementAt(0));
        assertEquals("" + score, StatusParser.scores.elementAt(0));
        assertEquals("N/A", StatusParser.countries.elementAt(0));
    }

    @Test
    public void scoreFormWantsANameAndCancelReturnsToTheMenu() {
        play();
        scoreOverAHundred();
        phone.press(RIGHT, LEFT);
        ScoreForm form = phone.waitFor(ScoreForm.class);
        ((TextField) form.get(0)).setString("A");
        command("Submit");
        Alert alert = phone.waitFor(Alert.class);
        assertEquals("Please enter your name", alert.getString());
        phone.midlet.showScreen(form);
        phone.waitFor(ScoreForm.class);
        command("Cancel");
        phone.waitFor(MainMenuCanvas.class);
        // Clearing the static table makes the check read the store again: it still starts with the
        // first placeholder, so neither the rejected Submit nor Cancel saved the score.
        ScoreStore.names = null;
        phone.mainMenu.scoreStore.loadScores();
        assertEquals("*****1", ScoreStore.names[0]);
    }

    @Test
    public void noOnlineScoresShowsTheAlertAndTheLocalTable() {
        phone.press(DOWN, OK);
        ScoreCanvas scores = phone.waitFor(ScoreCanvas.class);
        phone.press(LEFT, DOWN, DOWN, OK); // Options, Month Top Scores
        // With no score submitted yet, the server answers No record found, and the canvas stays in
        // mode 0, the local table.
        Alert alert = phone.waitFor(Alert.class);
        assertTrue(alert.getString().startsWith("No record found"));
        assertSame(scores, phone.waitFor(ScoreCanvas.class));
        assertEquals(0, scores.mode);

        // A body cut off inside a Score element leaves the online table empty.
        serve("/misc/getscore.aspx", "<Root><Table><Name>Al</Name><Score>5");
        phone.press(LEFT, DOWN, OK); // Options, Today Top Scores: the answer breaks off
        Phone.waitUntil("the broken table", () -> !ScoreCanvas.loading && !(Boolean) Phone.field(scores, "dialogOpen"));
        assertEquals(0, StatusParser.names.size());
        phone.press(RIGHT);
        assertSame(phone.mainMenu, phone.current());
    }

    @Test
    public void aLaterLoadThatFailsOrBreaksOffShowsNoDataFound() throws Exception {
        play();
        phone.press(RIGHT, LEFT); // Back, Yes: the main menu
        phone.waitFor(MainMenuCanvas.class);
        // The first load succeeded. Now the quiz path answers an error text and then half of set
        // 1's XML, and each load ends in noData.
        serve("/misc/Quiz.aspx", "Server Error");
        play();
        assertTrue(is("noData"));

        // Read relative to the working directory, as GameServer reads the sets.
        String set1 = new String(Files.readAllBytes(Paths.get("stubs", "quiz", "set1.xml")), "UTF-8");
        serve("/misc/Quiz.aspx", set1.substring(0, set1.length() / 2));
        phone.press(LEFT); // Try Again
        loaded();
        assertTrue(is("noData"));
    }

    @Test
    public void tryAgainLoadsOnceTheServerIsBack() throws Exception {
        // The port is kept because the proxy property still names it; the restarted server is
        // stored in the field, so stop ends it.
        int port = server.getAddress().getPort();
        server.stop(0);
        phone.press(OK, LEFT);
        quiz = phone.waitFor(QuizCanvas.class);
        loaded();
        assertTrue(is("noData"));

        server = GameServer.start(port);
        phone.press(LEFT); // Try Again
        loaded();
        assertFalse(is("noData"));
        assertTrue(XmlParser.questions.elementAt(0).toString().contains("100 m"));
    }
}
