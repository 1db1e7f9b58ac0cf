/*
 * Draws the main menu over the background image and two ad banners, and sends each key press
 * either to the list menu or to moving focus onto a banner. The menu's selectedIndex doubles as
 * focus state: -1 means the top banner, items.length means the bottom banner, and 0 to
 * items.length-1 are menu entries. Activating an entry opens the play dialog, the score table, an
 * external page or an info screen, or exits. While the canvas is shown, a Timer runs a
 * MenuRepaintTask after five seconds and then every second.
 */
package app;

import java.util.Timer;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.AdBanner;

public final class MainMenuCanvas extends Canvas {

    /**
     * This is the splash screen that created the menu. Its midlet field is used to switch screens
     * and to exit.
     */
    public SplashCanvas owner;

    public ListMenu menu;

    private HelpCanvas infoScreen;

    /**
     * Other screens share this store, for example ScoreForm saves through mainMenu.scoreStore.
     */
    public ScoreStore scoreStore;

    private ScoreCanvas scoreScreen;

    private MenuCanvas playDialog;

    private boolean sizeChanged = false;

    private Timer timer;

    private int tickCount = 0;

    /**
     * Creating ScoreStore opens the record store and seeds default scores if it is empty. Each
     * child screen gets this canvas so it can come back here. The menu is not laid out here;
     * resetGame does that with the current screen size.
     */
    public MainMenuCanvas(SplashCanvas owner) {
        this.owner = owner;
        setFullScreenMode(true);
        scoreStore = new ScoreStore(this);
        menu = new ListMenu();
        infoScreen = new HelpCanvas(this);
        scoreScreen = new ScoreCanvas(this);
        playDialog = new MenuCanvas(this);

    }

    /**
     * Returns to the main menu from anywhere. It stops the score refresh and the quiz timer, lays
     * the menu out again for the current size, clears banner focus, makes sure the timer runs and
     * shows this canvas. The splash calls it when it finishes, and ScoreForm calls it after Submit
     * or Cancel.
     */
    public final void resetGame() {
        scoreScreen.stopRefresh();
        menu.setup(AppResources.menuItems, getWidth(),
                getHeight());
        playDialog.quiz.stopTimer();
        scoreScreen.stopRefresh();
        playDialog.quiz.stopTimer();
        AdBanner.setTopFocused(false);
        AdBanner.setBottomFocused(false);
        startTimer();
        owner.midlet.showScreen(this);
    }

    protected final void paint(final Graphics g) {
        g.setColor(255, 255, 255);
        g.setClip(0, 0, getWidth(), getHeight());
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(ImageLoader.background, getWidth() / 2, getHeight() / 2,
                Graphics.VCENTER | Graphics.HCENTER);
        menu.paint(g);
        // The clip is reset after menu.paint so the banners are drawn against the full screen,
        // whatever clip the menu left behind.
        g.setClip(0, 0, getWidth(), getHeight());
        AdBanner.setArea(getWidth(), getHeight(), 2, getHeight() - 2);
        AdBanner.setBackgroundColor(0x0b3d83);
        AdBanner.paintTop(g);
        AdBanner.paintBottom(g);
    }

    protected final void sizeChanged(int w, int h) {
        sizeChanged = false;
    }

    protected final void keyPressed(final int keyCode) {
        switch (keyCode) {
        case -6: // left soft key
        case -5: // centre / fire key
        case Canvas.KEY_NUM5:
            // A cursor of -1 or items.length means a banner has focus rather than a menu entry.
            // Activating it opens that banner's ad and puts focus back on entry 0.
            final int cursor = menu.selectedIndex;
            if (cursor == -1) {
                AdBanner.openTopAd();
                AdBanner.setTopFocused(false);
                AdBanner.setBottomFocused(false);
                menu.selectedIndex = 0;
            } else if (cursor == menu.items.length) {
                AdBanner.openBottomAd();
                AdBanner.setTopFocused(false);
                AdBanner.setBottomFocused(false);
                menu.selectedIndex = 0;
                
            } else {
                // Entries are matched only by position, 0 to 5. An index with no branch does
                // nothing.
                if (cursor == 0) {
                    scoreScreen.stopRefresh();
                    // ScrollTextBox keeps its scroll position in static fields, so it is zeroed
                    // before new text is set and the text starts at the top.
                    ScrollTextBox.scrollOffset = 0;
                    ScrollTextBox.scrollBarY = 0;
                    playDialog
                            .setHelpText("  Welcome to Olympque Quiz. There are Unlimited Online Quiz Rounds. Each round has maximum 20 questions. You have three lifelines to complete each round. Give the correct answer in given time and get high score and bonus point. >      >     Good Luck! >      >      Are you ready to begin? >      >     ");
                    owner.midlet.showScreen(playDialog);
                } else if (cursor == 1) {
                    // Scores are reloaded from the record store on every visit, so a score saved
                    // since the last visit shows up.
                    scoreStore.loadScores();
                    playDialog.quiz.stopTimer();
                    scoreScreen.startRefresh();
                    ScoreCanvas.loading = false;
                    scoreScreen.mode = 0;
                    owner.midlet.showScreen(scoreScreen);
                } else if (cursor == 2) {
                    // Hands an external web page to the platform. When platformRequest returns
                    // true, the MIDlet has to exit before the request is served, so destroyApp is
                    // called.
                    try{
                    StartMidlet midlet=owner.midlet;
                    String url="http://www.gamevendor.example/wap/index.aspx?Appid=243&Cid=10000";
                    url=url.trim();                      
                    try {
                        System.out.println(url);
                        if (midlet.platformRequest(url)) {
                        	midlet.destroyApp(true);
                        }
                    } catch (ConnectionNotFoundException e) {
                        Alert alert = new Alert("Error Found");
                        alert.setString("Please check your GPRS connection settings...");
                        alert.setTimeout(2000);
                        midlet.showScreen(alert);
                    } catch (SecurityException e) {
                        Alert alert = new Alert("Error Found");
                        alert.setString("Please check your GPRS connection settings...");
                        alert.setTimeout(2000);
                        midlet.showScreen(alert);
                    } catch (Exception e) {
                        Alert alert = new Alert("Error Found");
                        alert.setString("Please check your GPRS connection settings...");
                        alert.setTimeout(2000);
                        midlet.showScreen(alert);
                    }
                    }catch (Exception ex) {
                    	ex.printStackTrace();
					}
                } else if (cursor == 3) {
                    ScrollTextBox.scrollOffset = 0;
                    ScrollTextBox.scrollBarY = 0;
                    infoScreen
                            .setHelpText(" >     Olympque Quiz >     Licence Version 2.0 >     Powered by Example Games >      >     Email: info@gamevendor.example >     Support: support@gamevendor.example >     Sales: sales@gamevendor.example >      >     Copyright(c)2010-2012 >     All Rights Reserved >     www.gamevendor.example >      >      >      >        ");
                    owner.midlet.showScreen(infoScreen);
                } else if (cursor == 4) {
                    ScrollTextBox.scrollOffset = 0;
                    ScrollTextBox.scrollBarY = 0;
                    infoScreen
                            .setHelpText(" >       There are Unlimited Online Quiz Rounds. Each round has maximum 20 questions. You have three lifelines to complete each round. Give the correct answer in given time and get high score and bonus point. Submit your score online to show your capability to the world. >       >      Controls: >      - Press Up, Down (2, 8) keys to move or scroll. >      - Press OK (Centre key) to select the answer as you have predicted. >      - Press Go to see our promotional Ads on game screen. >       >       >      ");
                    owner.midlet.showScreen(infoScreen);

                } else if (cursor == 5) {
                    // The last entry closes the application.
                    owner.midlet.destroyApp(true);
                }
            }
            break;
        // Down moves through the banners. From the last entry it goes to the bottom banner if
        // there is one, else to the top banner, else the menu handles the key. Example with 6
        // entries and both banners: index 5 goes to 6 (bottom), then to -1 (top), and then the key
        // goes to menu.handleKey.
        case -2: // down
        case Canvas.KEY_NUM8:
            if (menu.selectedIndex == menu.items.length - 1) {
                if (AdBanner.hasBottomAd()) {
                    AdBanner.setBottomFocused(true);
                    AdBanner.setTopFocused(false);
                    menu.selectedIndex = menu.items.length;
                } else if (AdBanner.hasTopAd()) {
                    AdBanner.setTopFocused(true);
                    AdBanner.setBottomFocused(false);
                    menu.selectedIndex = -1;
                } else {
                    AdBanner.setTopFocused(false);
                    AdBanner.setBottomFocused(false);
                    menu.handleKey(keyCode);
                }
            } else if (menu.selectedIndex == menu.items.length) {
                if (AdBanner.hasTopAd()) {
                    AdBanner.setTopFocused(true);
                    AdBanner.setBottomFocused(false);
                    menu.selectedIndex = -1;
                } else {
                    AdBanner.setTopFocused(false);
                    AdBanner.setBottomFocused(false);
                    menu.selectedIndex = 0;
                }
            } else {
                AdBanner.setBottomFocused(false);
                AdBanner.setTopFocused(false);
                menu.handleKey(keyCode);
            }
            break;
        case -1: // up
        case Canvas.KEY_NUM2:
        	// Up mirrors down. From entry 0 focus goes to the top banner, else to the bottom
        	// banner. From the top banner it goes to the bottom banner; otherwise the menu handles
        	// the key.
        	if (menu.selectedIndex == 0) {
        		if (AdBanner.hasTopAd()) {
        			menu.selectedIndex = -1;
        			AdBanner.setTopFocused(true);
        			AdBanner.setBottomFocused(false);
        		} else if (AdBanner.hasBottomAd()) {
        			AdBanner.setBottomFocused(true);
        			AdBanner.setTopFocused(false);
        			menu.selectedIndex = menu.items.length;
        		} else {
        			AdBanner.setBottomFocused(false);
        			AdBanner.setTopFocused(false);
        			menu.handleKey(keyCode);
        		}
        	} else if (menu.selectedIndex == -1) {
        		if (AdBanner.hasBottomAd()) {
        			AdBanner.setBottomFocused(true);
        			AdBanner.setTopFocused(false);
        			menu.selectedIndex = menu.items.length;
        		} else {
        			AdBanner.setBottomFocused(false);
        			AdBanner.setTopFocused(false);
        			menu.handleKey(keyCode);
        		}
        	} else {
        		AdBanner.setBottomFocused(false);
        		AdBanner.setTopFocused(false);
        		menu.handleKey(keyCode);
        	}
        	break;
        default:
            break;
        }
        // Repaints after every key, including keys with no branch.
        repaint();
    }

    /**
     * The null check matters because resetGame calls this and then shows the canvas, which
     * triggers showNotify and calls it again. Without the check a second timer would be created.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new MenuRepaintTask(this), 5000, 1000);
        }
    }

    /**
     * A cancelled Timer cannot schedule again, so it is dropped here and the next showNotify
     * builds a fresh one.
     */
    protected final void hideNotify() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.hideNotify();
    }

    protected final void showNotify() {
        startTimer();
        super.showNotify();
    }

    /**
     * Ads are requested only after 50 ticks, and then on each multiple of 45. The first request
     * comes at tick 90, then at 135, then at 180.
     */
    public final void tick() {
        tickCount++;
        if (tickCount > 50 && (tickCount % 45) == 0) {
            System.out.println("---In Mainmenu Requesting for updated Ads----");
            AdBanner.requestAds();
        }
        repaint();
    }

}
