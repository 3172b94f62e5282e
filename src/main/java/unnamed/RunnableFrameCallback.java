package unnamed;

import android.view.Choreographer;

public final class RunnableFrameCallback implements Choreographer.FrameCallback {
    public final Runnable callback;

    public RunnableFrameCallback(Runnable runnable) {
        callback = runnable;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        callback.run();
    }
}
