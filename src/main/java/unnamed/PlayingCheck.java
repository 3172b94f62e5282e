/*
 * A delayed check that marks the player paused. It does so only while no newer stop or playing
 * change has happened, the controller is not disposed, ExoPlayer is not playing, and the state is
 * not "error".
 */
package unnamed;

/** After a stop with playWhenReady false: marks paused if nothing changed since. */
public final class PlayingCheck implements Runnable {
    public final PlaybackController controller;
    /**
     * Compared with the controller's lastEpoch, so a check left over from an earlier stop does
     * nothing.
     */
    public final long epoch;
    public final long changeId;

    public PlayingCheck(PlaybackController controller, long epoch, long changeId) {
        this.controller = controller;
        this.epoch = epoch;
        this.changeId = changeId;
    }

    @Override
    public void run() {
        // All five conditions must hold, so an error state is never overwritten with "paused".
        if (epoch == controller.lastEpoch && changeId == controller.playingChanges && !controller.isDisposed && !controller.exoPlayer.isPlaying()
                && !"error".equals(controller.playbackState)) {
            controller.playbackState = "paused";
            // Published only after the state changes, so a check that fails all the way through
            // sends nothing.
            controller.publishState();
        }
    }
}
