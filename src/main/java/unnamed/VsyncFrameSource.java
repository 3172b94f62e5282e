/*
 * Tracks frame timing from Choreographer vsync callbacks. Each callback records the frame time and
 * the gap between the first two expected presentation times, then posts a DispatchRunnable 500 ms
 * later. start() and stop() add and remove the display listener and the vsync callback. A change
 * to the default display re-arms the callback.
 */
package unnamed;

import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.view.Display;
import android.view.Choreographer;

public final class VsyncFrameSource extends DisplayListenerBase implements Choreographer.VsyncCallback {
    public final Handler handler = HandlerFactory.create(null);

    public VsyncFrameSource(Choreographer choreographer, DisplayManager displayManager) {
        super(choreographer, displayManager);
    }

    @Override
    public final void start() {
        this.displayManager.registerDisplayListener(this, HandlerFactory.create(null));
        Choreographer choreographer = this.choreographer;
        // Removing before posting keeps at most one pending vsync callback from this object.
        choreographer.removeVsyncCallback(this);
        choreographer.postVsyncCallback(this);
    }

    @Override
    public final void stop() {
        this.displayManager.unregisterDisplayListener(this);
        this.handler.removeCallbacksAndMessages(null);
        this.choreographer.removeVsyncCallback(this);
        // Both values go back to the sentinel that onVsync also stores when no interval can be
        // measured.
        this.lastFrameTimeNanos = -9223372036854775807L;
        this.frameIntervalNanos = -9223372036854775807L;
    }

    @Override // android.hardware.display.DisplayManager.DisplayListener
    public final void onDisplayChanged(int displayId) {
        if (displayId == Display.DEFAULT_DISPLAY) {
            this.handler.removeCallbacksAndMessages(null);
            Choreographer choreographer = this.choreographer;
            choreographer.removeVsyncCallback(this);
            choreographer.postVsyncCallback(this);
        }
    }

    @Override // android.view.Choreographer.VsyncCallback
    public final void onVsync(Choreographer.FrameData frameData) {
        long interval;
        this.lastFrameTimeNanos = frameData.getFrameTimeNanos();
        Choreographer.FrameTimeline[] frameTimelines = frameData.getFrameTimelines();
        // Example: expected presentations at 1,000,000 and 17,666,667 ns give an interval of
        // 16,666,667. Fewer than two timelines, or a zero gap, store the sentinel.
        if (frameTimelines.length >= 2) {
            interval = frameTimelines[1].getExpectedPresentationTimeNanos() - frameTimelines[0].getExpectedPresentationTimeNanos();
            if (interval == 0) {
                interval = -9223372036854775807L;
            }
        } else {
            interval = -9223372036854775807L;
        }
        this.frameIntervalNanos = interval;
        // Clearing first leaves only the newest delayed dispatch pending.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.postDelayed(new DispatchRunnable(8, this), 500L);
    }
}
