/*
 * Adapts a Runnable to a Choreographer frame callback, running it on each frame and ignoring the
 * frame time.
 */
package unnamed;

import android.view.Choreographer;

public final class RunnableFrameCallback implements Choreographer.FrameCallback {
    public final Runnable callback;

    public RunnableFrameCallback(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        callback.run();
    }
}
