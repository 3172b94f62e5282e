/*
 * post forwards to Handler.post, which returns false when the message cannot be queued.
 */
package unnamed;

import android.os.Handler;

/** A Handler. */
public final class HandlerWrapper {
    public final Handler handler;

    public HandlerWrapper(Handler handler) {
        this.handler = handler;
    }

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }
}
