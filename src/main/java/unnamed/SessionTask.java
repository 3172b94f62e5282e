/*
 * Holds one PlaybackController, fixed at construction.
 */
package unnamed;

/** The controller's side of the DASH coverage runner. */
public final class SessionTask {
    public final PlaybackController controller;

    public SessionTask(int kind, PlaybackController controller) {
        this.controller = controller;
    }
}
