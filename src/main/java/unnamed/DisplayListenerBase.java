/*
 * The base for a display listener that also holds a Choreographer for frame timing; subclasses
 * implement start, stop and onDisplayChanged.
 */
package unnamed;

import android.hardware.display.DisplayManager;
import android.view.Choreographer;

/** Samples the display's frame timing while started; tells display changes. */
public abstract class DisplayListenerBase implements DisplayManager.DisplayListener {
    public final Choreographer choreographer;
    public final DisplayManager displayManager;
    /**
     * Both times hold the unset marker until a frame has been sampled.
     */
    public long lastFrameTimeNanos = -9223372036854775807L;
    public long frameIntervalNanos = -9223372036854775807L;

    public DisplayListenerBase(Choreographer choreographer, DisplayManager displayManager) {
        this.choreographer = choreographer;
        this.displayManager = displayManager;
    }

    public abstract void start();

    public abstract void stop();

    /**
     * Added and removed displays are ignored here, so only display changes reach subclasses.
     */
    @Override
    public void onDisplayAdded(int displayId) {
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }
}
