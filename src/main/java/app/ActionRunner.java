package app;

/**
 * Worker that calls {@link QuizCanvas#fetchQuiz} with a given index.
 */
final class ActionRunner implements Runnable {
  private QuizCanvas target;
  private final int index;

  /**
   * Keeps the canvas and index so that the static call can run later on another thread.
   */
  ActionRunner(QuizCanvas target, int index) {
    this.target = target;
    this.index=index;

  }

  /** Runs the call in a background thread. */
  public final void run() {
    // The canvas is passed exactly as it was given to the constructor.
    QuizCanvas.fetchQuiz(target,index);
  }
}
