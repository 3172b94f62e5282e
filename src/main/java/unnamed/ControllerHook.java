/*
 * Ties a playback controller to a kind code; schedule posts a task to the controller's main
 * handler after delayMs.
 */
package unnamed;

/** The controller's scheduler (kind 1; also the renderers factory's frame callback), media factory hook (kind 0) and the renderers factory's preload callback (kind 2). */
public final class ControllerHook {
    public final PlaybackController controller;
    public final int kind;

    public ControllerHook(PlaybackController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    public void schedule(long delayMs, Runnable task) {
        // The kind plays no part here, so every hook posts to the same handler.
        controller.mainHandler.postDelayed(task, delayMs);
    }
}
