package app;

final class DeferredCall implements Runnable {

    private ScoreCanvas owner;
    private final String value;

    DeferredCall(ScoreCanvas owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public final void run() {
                                    ScoreCanvas.handleScoreResponse(owner, value);
    }
}
