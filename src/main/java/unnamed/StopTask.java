/*
 * A guarded action that, when run, calls setForegroundActive(false) on the controller's ExoPlayer
 * and changes nothing else.
 */
package unnamed;

/** Takes the player out of foreground mode after a stop. */
public final class StopTask implements GuardedAction {
    public final PlaybackController controller;

    public StopTask(PlaybackController controller, int kind) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.exoPlayer.setForegroundActive(false);
    }
}
