package unnamed;

import android.view.Choreographer;

/** Runs callbacks in the next frame. */
public abstract class FrameCallbacks {
    public static void post(Runnable task) {
        Choreographer.getInstance().postFrameCallback(new RunnableFrameCallback(task));
    }
}
