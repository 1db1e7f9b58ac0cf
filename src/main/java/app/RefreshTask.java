/*
 * Timer task whose every run calls tick on the canvas given as the second constructor argument.
 */
package app;

import java.util.TimerTask;

/** Periodic refresh handler for {@link ScoreCanvas}. */
final class RefreshTask extends TimerTask {

    private ScoreCanvas canvas;

    public RefreshTask(ScoreCanvas midlet, ScoreCanvas canvas) {
        this.canvas = canvas;

    }

    public final void run() {


        canvas.tick();
    }
}
