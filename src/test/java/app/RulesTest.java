/*
 * Calls the text box and the score store directly instead of through the screens. One Phone,
 * started once for the whole class, supplies the main menu's score store; the score test expects
 * that store to hold no saved score when it begins.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules under the screens: text wrapping and the local top ten. */
public class RulesTest {

    private static Phone phone;

    @BeforeClass
    public static void start() {
        phone = new Phone();
    }

    @AfterClass
    public static void stop() {
        phone.close();
    }

    @Test
    public void wrapTextBreaksAtMarkersAndAtTheWidth() {
        // A > marker ends a line and the spaces after it are dropped, while a trailing marker adds
        // no empty line.
        assertArrayEquals(new String[] {"Good Luck!", "Are you ready?"},
                ScrollTextBox.wrapText("Good Luck! >     Are you ready?", AppResources.monoSmall, 1000));
        assertArrayEquals(new String[] {"Good Luck!"},
                ScrollTextBox.wrapText("Good Luck! >", AppResources.monoSmall, 1000));

        String text = "Give the correct answer in given time and get high score and bonus point.";
        String[] lines = ScrollTextBox.wrapText(text, AppResources.monoSmall, 100);
        assertTrue(lines.length > 1);
        for (String line : lines) {
            assertTrue(line, AppResources.monoSmall.stringWidth(line) <= 100);
        }
        // Joining with single spaces gives back the text, so breaks fall only at spaces and each
        // break drops one space.
        assertEquals(text, String.join(" ", lines));
    }

    @Test
    public void scrollTextBoxScrollsOnlyWithinItsText() {
        int lineHeight = AppResources.monoSmall.getHeight() + 2;
        StringBuilder text = new StringBuilder("Line1");
        for (int i = 2; i <= 20; i++) {
            text.append(" >     Line").append(i);
        }
        // Twice the widest line keeps each of the 20 lines whole, and the height fits two font
        // heights plus five spaced lines, far fewer than 20.
        int width = AppResources.monoSmall.stringWidth("Line20") * 2;
        int height = 2 * AppResources.monoSmall.getHeight() + 5 * lineHeight;
        ScrollTextBox box = new ScrollTextBox(text.toString(), width, height);
        int end = (Integer) Phone.field(box, "contentHeight") - (Integer) Phone.field(box, "viewHeight");
        assertTrue(end >= 10 * lineHeight);
        // -2 and -1 are the Down and Up key codes Phone uses. 40 presses each way exceed the
        // text's scroll range, so the offset must stop at end and at 0.
        box.handleKey(-2);
        assertTrue(ScrollTextBox.scrollOffset > 0);
        for (int i = 0; i < 40; i++) {
            box.handleKey(-2);
        }
        assertTrue(ScrollTextBox.scrollOffset > 0 && ScrollTextBox.scrollOffset <= end);
        for (int i = 0; i < 40; i++) {
            box.handleKey(-1);
        }
        assertEquals(0, ScrollTextBox.scrollOffset);

        // Text that fits the view, whether one line or a blank, does not scroll at all.
        box = new ScrollTextBox("Line1", width, height);
        box.handleKey(-2);
        assertEquals(0, ScrollTextBox.scrollOffset);

        box = new ScrollTextBox(" ", width, height);
        box.handleKey(-2);
        assertEquals(0, ScrollTextBox.scrollOffset);
    }

    @Test
    public void topTenLoadsHighestFirstAndDropsTheLowest() {
        ScoreStore store = phone.mainMenu.scoreStore;
        store.saveScore("Ann", 40);
        store.saveScore("Bob", 90);
        store.loadScores();
        assertEquals(10, ScoreStore.names.length);
        assertEquals("Bob", ScoreStore.names[0]);
        assertEquals(90, ScoreStore.scores[0]);
        assertEquals("Ann", ScoreStore.names[1]);
        assertEquals(0, ScoreStore.scores[2]);

        // Worked: Bob 90, P8 to P1 with 58 down to 51, and Zed 45 make ten, so Ann's 40 falls out
        // and Zed is last.
        for (int i = 1; i <= 8; i++) {
            store.saveScore("P" + i, 50 + i);
        }
        store.saveScore("Zed", 45);
        store.loadScores();
        List<String> names = Arrays.asList(ScoreStore.names);
        assertEquals(10, names.size());
        assertTrue(names.contains("Zed"));
        assertTrue(!names.contains("Ann") && names.contains("Bob"));
        assertEquals(45, ScoreStore.scores[9]);
    }
}
