/*
 * Runnable that, when run, passes the stored canvas and URL to ScoreCanvas.handleScoreResponse.
 */
package app;

final class DeferredCall implements Runnable {

    private ScoreCanvas owner;
    private final String url;

    DeferredCall(ScoreCanvas owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    public final void run() {
        ScoreCanvas.handleScoreResponse(owner, url);
    }
}
