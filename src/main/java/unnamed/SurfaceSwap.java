/*
 * A guarded action that points the controller's ExoPlayer at a surface or takes that surface away.
 */
package unnamed;

import android.view.Surface;

/** Sets (kind 1) or clears (kind 0) the player's video surface. */
public final class SurfaceSwap implements GuardedAction {
    public final PlaybackController controller;
    public final Surface surface;
    public final int kind;

    public SurfaceSwap(PlaybackController controller, Surface surface, int kind) {
        this.controller = controller;
        this.surface = surface;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            controller.exoPlayer.setVideoSurface(surface);
        } else {
            // Any kind other than 1 clears the surface. ExoPlayer clears it only if this surface
            // is the one it currently renders to.
            controller.exoPlayer.clearVideoSurface(surface);
        }
    }
}
