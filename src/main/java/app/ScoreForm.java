/*
 * Lets the player enter a name for a finished quiz score. It saves the name and score in the local
 * score store and starts a LoadTask on a new thread. showWithScore rebuilds the form and shows it,
 * and commandAction handles Submit, Cancel and the alert's dismiss command. submitScore builds a
 * query URL with the percent-encoded name and requests it through requestUrl, which returns the
 * response body or "Nodata" on failure. A valid Submit and a Cancel both go back to the main menu
 * through resetGame.
 */
package app;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class ScoreForm extends Form implements CommandListener {

    private TextField nameField;

    private TextField scoreField;

    private Command submitCommand;

    private Command cancelCommand;

    /**
     * This is the quiz screen that created the form. The chain owner.playDialog.mainMenu reaches
     * the menu, the score store and the midlet.
     */
    private QuizCanvas owner;

    private int score = 0;

    ScoreForm(QuizCanvas owner) {
        super("Score Submition Form");
        this.owner = owner;
    }

    /**
     * Items and commands are removed and created again so repeated calls don't pile up fields or
     * duplicate Submit and Cancel commands. An error during cleanup is only printed, and the form
     * is rebuilt anyway.
     */
    public final void showWithScore(int score) {
        this.score = score;
        try {
            deleteAll();
            if (submitCommand != null)
                removeCommand(submitCommand);
            if (cancelCommand != null)
                removeCommand(cancelCommand);
            deleteAll();
        } catch (Exception ex) {
            System.out.println("In setForm: " + ex);
        }

        // The name can be at most 8 characters. The score field cannot be edited and shows the
        // score that was passed in.
        nameField = new TextField("Enter your name:", "", 8, TextField.ANY);
        scoreField = new TextField("Your score:", "" + score, 8,
                TextField.UNEDITABLE);
        this.submitCommand = new Command("Submit", Command.OK, 5);
        this.cancelCommand = new Command("Cancel", Command.CANCEL, 2);
        this.append(nameField);
        this.append(scoreField);
        this.addCommand(submitCommand);
        this.addCommand(cancelCommand);
        this.setCommandListener(this);
        owner.playDialog.mainMenu.owner.midlet.showScreen(this);
    }

    public final void commandAction(Command c, Displayable s) {
        if (c == submitCommand) {
            // After trimming, the name needs at least two characters. "A" or blanks get an error
            // alert instead, and nothing is saved.
            if (nameField.getString().trim().length() > 1) {
                // The score is saved locally before the network submit starts, so it is kept even
                // if the submit fails.
                owner.playDialog.mainMenu.scoreStore.saveScore(nameField.getString().trim(),
                        score);
                // the score is sent to the server in the background
                try {
                    new Thread(new LoadTask(this)).start();
                } catch (Exception ex) {
                    System.out.println("Tinvokeapp: Exception Found = " + ex);
                }
                // resetGame runs right after the thread starts and does not wait for the submit.
                owner.playDialog.mainMenu.resetGame();
            } else {
                try {
                    Alert alert = new Alert("Error", "Please enter your name", null,
                            AlertType.ERROR);
                    alert.setTimeout(Alert.FOREVER);
                    alert.addCommand(Alert.DISMISS_COMMAND);
                    owner.playDialog.mainMenu.owner.midlet.showScreen(alert);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            }
        } else if (c == cancelCommand) {
            owner.playDialog.mainMenu.resetGame();
        } else if (c == Alert.DISMISS_COMMAND) {
        	owner.playDialog.mainMenu.owner.midlet.showScreen(this);
        }
    }

    /**
     * Reads the whole response as one char per byte. With a known content length it reads that
     * many bytes and skips any end-of-stream results; otherwise it reads until the stream ends. A
     * failure to open the connection or the stream, or any exception while reading, returns
     * "Nodata". submitScore ignores the result.
     */
    private static String requestUrl(String url) {

        try {
            System.out
                    .println(" Score submit Url() =  "
                            + url);
            HttpConnection c = null;
            InputStream is = null;
            StringBuffer b = new StringBuffer();
            try {
                c = (HttpConnection) Connector.open(url);
            } catch (Exception e) {
            	return "Nodata";
            }
            try {                	
                is = c.openInputStream();
            } catch (IOException e) {
                if (c != null) {
                    c.close();
                }
                return "Nodata";
            }
            int ch;
            long len = c.getLength();
            if (len != -1) {
                for (int i = 0; i < len; i++) {
                    if ((ch = is.read()) != -1) {
                        b.append((char) ch);
                    }
                }
            } else {
                while ((ch = is.read()) != -1) {
                    is.available();
                    b.append((char) ch);
                }
            }
            is.close();
            c.close();
            System.out
                    .println("Successs ====== "
                            + b.toString());
            return b.toString();
        } catch (ConnectionNotFoundException e) {
        	return "Nodata";
        } catch (SecurityException se) {
        	return "Nodata";
        } catch (IOException e) {
        	return "Nodata";
        } catch (Exception e) {
        	return "Nodata";
        }
    }

    /**
     * Percent-encodes a value for use in a URL query.
     */
    private static String encode(String text) {
        // UTF-8 turns non-ASCII characters into several escaped bytes. If UTF-8 is not supported,
        // the platform's default encoding is used.
        byte[] bytes;
        try {
            bytes = text.getBytes("UTF-8");
        } catch (Exception e) {
            bytes = text.getBytes();
        }
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // The & 0xFF turns the signed byte into 0 to 255, so the hex lookup is never negative.
            // ASCII letters and digits stay as they are, and everything else is escaped: a space
            // (32) becomes %20, and é in UTF-8 becomes %C3%A9.
            int ch = bytes[i] & 0xFF;
            if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')) {
                out.append((char) ch);
            } else {
                out.append('%').append("0123456789ABCDEF".charAt(ch >> 4))
                        .append("0123456789ABCDEF".charAt(ch & 15));
            }
        }
        return out.toString();
    }

    /**
     * Builds the URL from the trimmed, encoded name, the score and a fixed Pid parameter, then
     * sends it. The response is thrown away.
     */
    static void submitScore(ScoreForm scoreForm) {

        String surl = "http://www.gamevendor.example/misc/";

        surl = surl + "SubScore.aspx?name=" + encode(scoreForm.nameField.getString().trim()) + "&score="
                + scoreForm.score + "&Pid=" + "243";
        requestUrl(surl);
    }
}
