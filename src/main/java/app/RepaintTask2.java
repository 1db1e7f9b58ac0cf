package app;

import java.util.TimerTask;

/**
 * Timer tick that advances quiz and ad state, then requests a repaint.
 */
final class RepaintTask2 extends TimerTask {

    private QuizCanvas canvas;

    RepaintTask2(QuizCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        canvas.tick();
        canvas.tickAds();
        canvas.repaint();
    }
}
