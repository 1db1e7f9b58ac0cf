package app;

import java.util.TimerTask;

/**
 * Timer tick that advances the menu state, then requests a repaint.
 */
final class MenuRepaintTask extends TimerTask {

    private MainMenuCanvas canvas;

    public MenuRepaintTask(MainMenuCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        canvas.tick();
        canvas.repaint();
    }
}
