/*
 * Drives the main menu through a Phone with its keys and checks where each of the six items leads
 * while no game server can be reached. Each test starts a new Phone after setting the proxy; key
 * presses wait for the display's event queue, and slower outcomes are polled.
 */
package app;

import static app.Phone.DOWN;
import static app.Phone.LEFT;
import static app.Phone.OK;
import static app.Phone.RIGHT;
import static app.Phone.UP;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.log.Logger;
import org.microemu.log.LoggerAppender;

import unnamed.AdBanner;

public class MainMenuTest {

    private Phone phone;

    @Before
    public void start() {
        // no game server: the proxy points at a closed port
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "9");
        phone = new Phone();
    }

    @After
    public void stop() {
        // close returns at once if the MIDlet has already ended, as after exitDestroysTheMidlet,
        // so this teardown fits every test.
        phone.close();
    }

    @Test
    public void menuMovesAndWrapsBothWays() {
        ListMenu menu = phone.mainMenu.menu;
        assertArrayEquals(new String[] {"Play", "Score", "Free Apps", "About", "Help", "Exit"}, menu.items);
        assertEquals(0, menu.selectedIndex);
        // Up from index 0 wraps to 5, and Down from 5 wraps back to 0.
        phone.press(UP);
        assertEquals(5, menu.selectedIndex);
        phone.press(DOWN);
        assertEquals(0, menu.selectedIndex);
        phone.press(DOWN, DOWN);
        assertEquals(2, menu.selectedIndex);
    }

    @Test
    public void playAsksFirstThenOpensQuizWithoutServer() {
        phone.press(OK);
        phone.waitFor(MenuCanvas.class);
        // settle lets the new screen's queued events run before the banner is checked.
        phone.settle();
        assertTrue(AdBanner.isVisible()); // shown at start, hidden by OK
        phone.press(OK);
        assertFalse(AdBanner.isVisible());
        phone.press(RIGHT);
        assertSame(phone.mainMenu, phone.current());

        // Play again, then Left for Yes: the quiz opens and its load fails, as nothing listens on
        // the proxy port.
        phone.press(OK);
        phone.press(LEFT);
        QuizCanvas quiz = phone.waitFor(QuizCanvas.class);
        Phone.waitUntil("No Data Found", () -> (Boolean) Phone.field(quiz, "noData"));
    }

    @Test
    public void scoreShowsLocalTopTenAndItsOptions() {
        phone.press(DOWN, OK);
        ScoreCanvas scores = phone.waitFor(ScoreCanvas.class);
        // Phone starts the emulator with an in-memory record store; with nothing saved, the table
        // holds only placeholders, numbered 1 to 10 with score 0.
        assertEquals(10, ScoreStore.names.length);
        for (int i = 0; i < 10; i++) {
            assertEquals("*****" + (i + 1), ScoreStore.names[i]);
            assertEquals(0, ScoreStore.scores[i]);
        }
        phone.press(LEFT);
        assertTrue((Boolean) Phone.field(scores, "dialogOpen"));
        // While the options dialog is open, mainMenu's menu holds the options list; two Rights
        // close the dialog and leave Score, and Play is back.
        assertEquals("Year Top Scores", phone.mainMenu.menu.items[3]);
        phone.press(RIGHT);
        phone.press(RIGHT);
        assertSame(phone.mainMenu, phone.current());
        assertEquals("Play", phone.mainMenu.menu.items[0]);
    }

    @Test
    public void freeAppsAsksTheHostToOpenTheVendorsPage() {
        // Appender calls may come from emulator threads while the polling lambda streams the list,
        // hence a copy-on-write list.
        List<String> messages = new CopyOnWriteArrayList<>();
        LoggerAppender appender = event -> messages.add(event.getMessage());
        Logger.addAppender(appender);
        try {
            phone.press(DOWN, DOWN, OK);
            Phone.waitUntil("the platform request", () -> messages.stream().anyMatch(
                    m -> m.contains("http://www.gamevendor.example/wap/index.aspx?Appid=243&Cid=10000")));
        } finally {
            Logger.removeAppender(appender);
        }
        assertSame(phone.mainMenu, phone.current());
    }

    @Test
    public void aboutAndHelpShowTheirTextAndGoBack() {
        // Three Ups from 0 go to 5, 4 and 3, which is About.
        phone.press(UP, UP, UP, OK);
        HelpCanvas about = phone.waitFor(HelpCanvas.class);
        String[] lines = (String[]) Phone.field(Phone.field(about, "helpScreen"), "lines");
        assertEquals("Olympque Quiz", lines[1].trim());
        phone.press(RIGHT);
        assertSame(phone.mainMenu, phone.current());

        // Two Ups from Play go to 5 and 4, which is Help.
        phone.press(UP, UP, OK); // the menu starts again at Play
        HelpCanvas help = phone.waitFor(HelpCanvas.class);
        lines = (String[]) Phone.field(Phone.field(help, "helpScreen"), "lines");
        assertTrue(Arrays.asList(lines).contains("Controls:"));
        phone.press(RIGHT);
        assertSame(phone.mainMenu, phone.current());
    }

    @Test
    public void exitDestroysTheMidlet() {
        phone.press(UP);
        // Sent straight to the display rather than through press, so no settle runs on the display
        // of a MIDlet this key ends.
        Phone.display().keyPressed(OK);
        Phone.waitUntil("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != phone.midlet);
        assertNotSame(phone.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
