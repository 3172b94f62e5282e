package unnamed;

import android.os.Handler;

/** Media3's HandlerWrapper: e posts a task. */
public final class vh2 {
    public final Handler handler;

    public vh2(Handler handler) {
        this.handler = handler;
    }

    public boolean e(Runnable task) {
        return this.handler.post(task);
    }
}
