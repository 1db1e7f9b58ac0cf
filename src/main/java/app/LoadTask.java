package app;

/** Runs {@link ScoreForm#submitScore} in a background thread. */
final class LoadTask implements Runnable {
  private ScoreForm target;

  LoadTask(ScoreForm target) {
    this.target = target;
  }

  public final void run() {
// Locks only this task instance, so separate tasks still run concurrently.
synchronized(this){
  ScoreForm.submitScore(target);
}
  }
}
