/*
 * RepaintTask asks the splash canvas to repaint each time the timer runs it, and each paint moves
 * the splash progress bar forward by one step.
 */
package app;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {

    private SplashCanvas canvas;

    public RepaintTask(SplashCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        canvas.repaint();
    }
}
