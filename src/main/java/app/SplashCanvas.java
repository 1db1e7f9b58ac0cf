/*
 * Shows the logo and a growing progress bar while the images and the main menu are created, then
 * hands over to the main menu. The constructor fills ImageLoader, builds MainMenuCanvas and starts
 * a timer whose RepaintTask repaints after 100 ms and then every second. Each paint moves frame up
 * by one. Once frame reaches frameCount, paint stops the timer and calls menu.resetGame, which
 * shows the menu.
 */
package app;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {

    /**
     * Other screens reach the midlet through owner.midlet.
     */
    public StartMidlet midlet;

    /** The main menu shown after the splash */
    private MainMenuCanvas menu;

    private Image logo;

    private Timer timer;

    private int frame = 0;

    private int frameCount = 4;

    private boolean sizeChanged = false;

    public SplashCanvas(StartMidlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        // The instance is built only to fill ImageLoader's static images. This has to happen
        // before MainMenuCanvas is created, because its paint draws ImageLoader.background.
        new ImageLoader();
        try {
            logo = Image.createImage("/logo.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        menu = new MainMenuCanvas(this);
        startTimer();
    }

    public final void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        // Frames 0 to 3 show the logo. On the fifth paint, with frame at 4, the timer stops and
        // the menu takes over.
        if (frame >= 0 && frame < frameCount) {
            g.drawImage(logo, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
        } else {
            stopTimer();
            menu.resetGame();
        }

        int animationWidth = getWidth() - 20;
        int animationHeight = 15;
        int barWidth = animationWidth - 20;
        // On a 240-pixel-wide screen, animationWidth is 220, barWidth is 200 and stepSize is 50,
        // so the filled part grows by 50 pixels per paint.
        int stepSize = barWidth / frameCount;
        g.setColor(0x3090c7);
        g.drawRect(20, getHeight() - 20,
                barWidth, animationHeight);
        g.setColor(0xcc9900);
        g.fillRect(21, getHeight() - 19,
                stepSize * frame, animationHeight - 1);
        frame++;
    }

    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new RepaintTask(this), 100,
                    1000);
        }
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    protected final void sizeChanged(int w, int h) {
        sizeChanged = false;
    }

    public final void keyPressed(int keyCode) {
    }
}
