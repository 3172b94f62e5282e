/*
 * Reposts itself every 1000 ms on the controller's main handler. Each tick first evaluates live
 * playback and then publishes the state. The loop ends on the first tick that finds playback
 * inactive or the controller disposed.
 */
package unnamed;

/** Once a second while active: evaluates live playback and publishes the state. */
public final class PositionPoller implements Runnable {
    public final PlaybackController controller;

    public PositionPoller(int kind, PlaybackController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Nothing reposts after this return, so the loop stays stopped until something posts the
        // poller again.
        if (!controller.isPlaybackActive || controller.isDisposed) {
            return;
        }
        controller.evaluateLivePlayback(false);
        controller.publishState();
        controller.mainHandler.postDelayed(this, 1000L);
    }
}
