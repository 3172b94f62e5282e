package unnamed;

/** Once a second while active: evaluates live playback and publishes the state. */
public final class PositionPoller implements Runnable {
    public final PlaybackController controller;

    public PositionPoller(int kind, PlaybackController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        PlaybackController c = controller;
        if (!c.isPlaybackActive || c.isDisposed) {
            return;
        }
        c.evaluateLivePlayback(false);
        c.publishState();
        c.mainHandler.postDelayed(this, 1000L);
    }
}
