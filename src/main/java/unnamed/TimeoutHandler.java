/*
 * Passes a media failure to the controller only while the epoch it was built with still equals the
 * controller's lastEpoch.
 */
package unnamed;

/** Hands a timeout to the controller if its epoch is still current. */
public final class TimeoutHandler {
    public final long epoch;
    public final PlaybackController controller;

    public TimeoutHandler(long epoch, PlaybackController controller) {
        this.epoch = epoch;
        this.controller = controller;
    }

    public void handle(MediaFailure failure) {
        // A different epoch means the failure belongs to an earlier attempt, so it is dropped.
        if (epoch == controller.lastEpoch) {
            controller.handleMediaFailure(failure);
        }
    }
}
