/*
 * Captures the session id when it is created. On run, it reopens the stream only if the controller
 * still has that id, and clears the controller's pending reconnectTask first.
 */
package unnamed;

/** Reopens an RTMP stream if no reset happened since it was scheduled. */
public final class ReconnectTask implements Runnable {
    public final long sessionId;
    public final PlaybackController controller;

    public ReconnectTask(long sessionId, PlaybackController controller) {
        this.sessionId = sessionId;
        this.controller = controller;
    }

    @Override
    public void run() {
        // A stale task does nothing and leaves reconnectTask untouched.
        if (controller.playbackSessionId == sessionId) {
            controller.reconnectTask = null;
            controller.reopenStream();
        }
    }
}
