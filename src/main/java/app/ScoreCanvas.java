/*
 * Score table screen: mode 0 lists ScoreStore's local arrays, while modes 1 to 3 list day, month
 * or year rankings held in StatusParser's static vectors. The left soft key opens the shared
 * mainMenu.menu of view titles. Confirming a title calls loadScores, which for remote modes sets
 * the static loading flag and starts a background thread. handleScoreResponse fetches, then either
 * parses an XML reply or falls back to mode 0 with an alert. While loading, keys are ignored and
 * paint advances a spinner frame on each repaint.
 */
package app;

import java.util.Calendar;
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Screen used to display high scores retrieved from the server. Multiple views
 * are available: local scores, daily, monthly and yearly top scores.
 */
public final class ScoreCanvas extends Canvas {

    private MainMenuCanvas mainMenu;
    private HttpFetcher fetcher;
    private StatusParser scoreList;
    /**
     * Index into tabTitles and selector of the data source: 0 is local, 1 to 3 are remote.
     * handleScoreResponse resets it to 0 on failure.
     */
    int mode = 0;
    private String[] tabTitles = {"Local Scores", "Today Top Scores", "Month Top Scores", "Year Top Scores",};
    private boolean needsLayout = false;
    private int imageFrame = 0;
    /**
     * Static, so it is shared by every instance. loadScores sets it for remote modes and clears it
     * for mode 0, and a failed response clears it; handleScoreResponse leaves it set on success.
     */
    public static boolean loading = false;
    private boolean dialogOpen = false;

    private Timer refreshTimer;
    private int refreshCount = 0;

    /**
     * Creates the score screen.
     */
    public ScoreCanvas(MainMenuCanvas mainMenu) {

        this.mainMenu = mainMenu;
        setFullScreenMode(true);

        fetcher = new HttpFetcher();
        scoreList = new StatusParser(this);

    }

    /**
     * Draws the score table for the currently selected mode.
     */
    public final void paint(Graphics g) {
        try {


            g.setFont(AppResources.monoSmall);
            g.setColor(0x666666);
            g.fillRect(0, 0, getWidth(), getHeight());
            if (ImageLoader.background != null) {
                g.drawImage(ImageLoader.background, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
            }
            if (ImageLoader.transparent != null) {
                g.drawImage(ImageLoader.transparent, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
            }

            // The table starts two rows down (y1 = 2 * rowH) to clear the title bar. Each column
            // gets a third of the width after a 2-pixel margin on each side: a 240-pixel screen
            // gives colW = 78, with column centres at 41, 119 and 197.
            int rows = 2;
            int cols = 3;

            int rowH = AppResources.monoSmall.getHeight() + 2;
            int y1 = rowH * rows;
            int colW = (getWidth() - 4) / cols;

            // Draw table grid
            g.setColor(0x00CCFF);

            int score_len;
            // In mode 0 the row count is the local array length, read before any null check, so a
            // null array throws and the outer catch ends the frame early. Remote modes use the
            // size of the names vector.
            if (loading == false) {
                if (mode == 0)
                    score_len = ScoreStore.scores.length;
                else
                    score_len = StatusParser.names.size();


                // score_len + 2 horizontal lines bound the header plus one row per score: with 3
                // scores and rowH 14 they fall at y = 28, 42, 56, 70 and 84.
                for (int i = 0; i <= score_len + 1; i++) {
                    g.drawLine(2, y1 + (i) * rowH, 2 + colW * cols, y1 + (i) * rowH);

                }
                for (int i = 0; i <= cols; i++) {
                    g.drawLine(2 + (i) * colW, y1, 2 + (i) * colW, y1 + (score_len + rows - 1) * rowH);
                }

                try {
                    g.setFont(AppResources.monoSmall);

                    String title = tabTitles[mode];

                    if (title.length() > 0) {
                        g.setFont(AppResources.monoSmallBold);
                        g.setColor(0x0B3D83);
                        g.fillRect(0, 0, getWidth(), AppResources.monoMediumBold.getHeight() + 2);
                        g.setColor(255, 255, 255);
                        g.setFont(AppResources.monoMediumBold);
                        g.setColor(0xffffff);

                        // The title is centred by hand: x is half the width minus half its string
                        // width, with a LEFT anchor.
                        g.drawString(title, getWidth() / 2 - AppResources.monoMediumBold.stringWidth(title) / 2, 0, Graphics.TOP
                                | Graphics.LEFT);
                        g.setFont(AppResources.monoSmall);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                g.setColor(0x333333);

                for (int i = 0; i <= score_len; i++) {
                    // Header row first, then one row per score
                    if (i == 0) {
                        g.drawString("Name", 2 + (colW) / 2, y1 + (i) * rowH + 1, Graphics.TOP | Graphics.HCENTER);
                        g.drawString("Score", colW + 2 + (colW) / 2, y1 + (i) * rowH + 1, Graphics.TOP | Graphics.HCENTER);
                        g.drawString("Country", 2 * colW + 2 + (colW) / 2, y1 + (i) * rowH + 1, Graphics.TOP | Graphics.HCENTER);
                    } else if (mode == 0) {
                        // A local row with a null name is skipped but keeps its slot, leaving a
                        // blank row in the grid. The country column shows N/A.
                        if (ScoreStore.scores != null && ScoreStore.names != null && ScoreStore.names[i - 1] != null) {
                            g.drawString(ScoreStore.names[i - 1], 2 + (colW) / 2, y1 + (i) * rowH + 1, Graphics.TOP | Graphics.HCENTER);
                            g.drawString(ScoreStore.scores[i - 1] + "", colW + 2 + (colW) / 2, y1 + (i) * rowH + 1,
                                    Graphics.TOP | Graphics.HCENTER);
                            g.drawString("N/A", 2 * colW + 2 + (colW) / 2, y1 + (i) * rowH + 1, Graphics.TOP | Graphics.HCENTER);
                        }
                    } else {
                        // The remote vectors are read by the same index, so a scores or countries
                        // vector shorter than names throws here. The catch abandons only that row,
                        // and the loop continues.
                        try {
                            if (StatusParser.names != null && StatusParser.scores != null && StatusParser.countries != null) {
                                g.drawString(StatusParser.names.elementAt(i - 1).toString(), 2 + (colW) / 2, y1 + (i) * rowH + 1,
                                        Graphics.TOP | Graphics.HCENTER);
                                g.drawString(StatusParser.scores.elementAt(i - 1).toString(), colW + 2 + (colW) / 2, y1 + (i) * rowH + 1,
                                        Graphics.TOP | Graphics.HCENTER);
                                g.drawString(StatusParser.countries.elementAt(i - 1).toString(), 2 * colW + 2 + (colW) / 2, y1 + (i) * rowH + 1,
                                        Graphics.TOP | Graphics.HCENTER);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // With the view menu open, ImageLoader.transparent and then the menu are drawn on top
            // of the table.
            if (dialogOpen) {
                g.drawImage(ImageLoader.transparent, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                mainMenu.menu.paint(g);
            }
            g.setClip(0, 0, getWidth(), getHeight());

            // One spinner frame is drawn per paint. animationFrames needs at least ten entries,
            // since frames 0 to 9 are used before wrapping back to 0.
            if (loading) {
                if (imageFrame > 9)
                    imageFrame = 0;

                g.drawImage(ImageLoader.transparent, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(ImageLoader.animationFrames[imageFrame],
                        getWidth() / 2,
                        getHeight() / 2,
                        Graphics.VCENTER | Graphics.HCENTER);
                imageFrame++;
            }

            if (!dialogOpen)
                drawSoftKeys(g, "Options", "Back");
            else
                drawSoftKeys(g, " Ok", "Cancel");

            g.setFont(AppResources.monoSmall);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Called when the display size changes. */
    protected final void sizeChanged(int newWidth, int newHeight) {
        needsLayout = false;
    }

    /**
     * Paints left and right soft key labels at the bottom of the screen.
     */
    private void drawSoftKeys(Graphics g, String left, String right) {

        // Labels of zero or one character are skipped, and the bar behind them is filled only if
        // at least one label is longer than that.
        if (left.length() > 1 || right.length() > 1) {
            g.setColor(0x0B3D83);
            g.fillRect(0, getHeight() - AppResources.monoSmallBold.getHeight(), getWidth(), AppResources.monoSmallBold.getHeight());
            g.setColor(0xffffff);
            g.setFont(AppResources.monoSmallBold);
            if (left.length() > 1)
                g.drawString(left, 0, getHeight(), Graphics.LEFT | Graphics.BOTTOM);
            if (right.length() > 1)
                g.drawString(right, getWidth(), getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
            g.setFont(AppResources.monoSmall);
        }
    }

    /**
     * Switches the display mode and starts fetching remote scores if required.
     */
    private void loadScores(int mode) {

        // The date is built from the device clock as year-month-day without zero padding.
        // Calendar.MONTH counts from 0, hence the + 1.
        Calendar cd = Calendar.getInstance();
        System.out.println("Date: " + cd.getTime());
        long dd = cd.get(Calendar.DATE);
        long mm = cd.get(Calendar.MONTH) + 1;
        long yy = cd.get(Calendar.YEAR);
        String date = yy + "-" + mm + "-" + dd;
        System.out.println("dd: " + dd + " mm: " + mm + " yy: " + yy);

        // Mode 0 needs no network, so it switches straight to local scores and closes the menu.
        // Modes 1 to 3 differ only in the sort parameter and always ask for 10 records. For those
        // modes the menu stays open until handleScoreResponse clears dialogOpen. Any other index
        // changes nothing.
        if (mode == 0) {
            loading = false;
            this.mode = mode;
            dialogOpen = false;
        } else if (mode == 1) {
            this.mode = mode;
            ScoreCanvas.loading = true;
            String urlStr2 = "http://scores.example/misc/getscore.aspx?" + "date=" + date + "&Pid=" + "YOUR_APP_ID" + "&sort=day&totalRec=" + 10;

            System.out.println("URL: " + urlStr2);
            startFetch(urlStr2);
        } else if (mode == 2) {
            this.mode = mode;
            ScoreCanvas.loading = true;
            String urlStr2 = "http://scores.example/misc/getscore.aspx?" + "date=" + date + "&Pid=" + "YOUR_APP_ID" + "&sort=month&totalRec=" + 10;

            System.out.println("URL: " + urlStr2);
            startFetch(urlStr2);
        } else if (mode == 3) {
            this.mode = mode;
            ScoreCanvas.loading = true;
            String urlStr2 = "http://scores.example/misc/getscore.aspx?" + "date=" + date + "&Pid=" + "YOUR_APP_ID" + "&sort=year&totalRec=" + 10;

            System.out.println("URL: " + urlStr2);
            startFetch(urlStr2);
        }
    }

    /**
     * Starts a background thread to download score data from the server.
     */
    private void startFetch(String urlStr2) {


        try {
            // A new thread runs DeferredCall with this canvas and the URL, so keyPressed returns
            // without waiting for it.
            Thread requestThread = new Thread(new DeferredCall(this, urlStr2));
            requestThread.start();

        } catch (Exception e) {
            System.out.println("Tinvokeapp: Exception Found = " + e);
        }
    }

    /** Handle user input while the score table is displayed. */
    public final void keyPressed(int keyCode) {
        // While loading, every key is ignored, but repaint below still runs, so the spinner
        // advances.
        if (!loading) {
            switch (keyCode) {
                // Right soft key: with the menu closed it resets to local mode, stops the refresh
                // timer and returns to the main menu. With the menu open it only closes the menu.
                case -7:

                    if (!dialogOpen) {
                        mode = 0;
                        stopRefresh();
                        mainMenu.resetGame();
                    } else if (dialogOpen) {
                        dialogOpen = false;

                    }
                    break;
                // Left soft key: opens the menu filled with tabTitles, or confirms the highlighted
                // entry when the menu is already open.
                case -6:
                    if (!dialogOpen) {
                        mainMenu.menu.setup(tabTitles, getWidth(), getHeight());
                        dialogOpen = true;
                    } else if (dialogOpen) {
                        loadScores(mainMenu.menu.selectedIndex);
                    }
                    break;
                // These keys are forwarded to the menu only while it is open; otherwise they do
                // nothing.
                case KEY_NUM2:
                case -1:
                    if (dialogOpen) {
                        mainMenu.menu.handleKey(keyCode);
                    }
                    break;
                case -5:
                case KEY_NUM5:
                    if (dialogOpen) {
                        loadScores(mainMenu.menu.selectedIndex);
                    }
                    break;
                case KEY_NUM8:
                case -2:
                    if (dialogOpen) {
                        mainMenu.menu.handleKey(keyCode);
                    }


                    break;
            }
        }

        repaint();
    }

    /**
     * Calling this again has no effect while a timer exists. A new timer fires first after 100 ms
     * and then every 1000 ms.
     */
    public final void startRefresh() {
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTimer.schedule(new RefreshTask(this, this), 100, 1000);
        }
    }

    public final void stopRefresh() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            // Clearing the field lets startRefresh create a fresh Timer, since a cancelled
            // java.util.Timer cannot schedule new tasks.
            refreshTimer = null;
        }
    }

    /** Timer callback to repaint the canvas. */
    public final void tick() {
        refreshCount++;
        repaint();
    }


    /** Fetches scores from the given URL and handles the server response. */
    static void handleScoreResponse(ScoreCanvas canvas, String url) {

        // Blocks for the whole HTTP exchange. Only a body starting exactly with "<Root>" is
        // parsed. "Nodata" and any other text take the failure path, which shows local scores
        // again with a two-second error alert.
        String str = canvas.fetcher.fetch(url.trim());
        System.out.println("Score Response: " + str);
        if (str.startsWith("<Root>")) {
            canvas.scoreList.parseXml(str);
        } else {
            canvas.mode = 0;

            loading = false;
            String alerDesc = "No record found. Please try again later.";
            String alertTitle = "";
            try {

                Alert alert = new Alert(alertTitle, alerDesc, null, AlertType.ERROR);
                alert.setTimeout(2000);
                canvas.mainMenu.owner.midlet.showScreen(alert);
            } catch (Exception ew) {
                ew.printStackTrace();
            }
        }
        // The menu is closed on both paths, after the response has been handled.
        canvas.dialogOpen = false;
    }


}
