/*
 * Looper.myLooper is null on threads without a prepared looper, so callers there get a Handler
 * that posts to the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/** A Handler on the current looper, or the main one when the thread has none. */
public final class HandlerFactory {
    private HandlerFactory() {
    }

    public static Handler create(Handler.Callback callback) {
        Looper looper = Looper.myLooper();
        return new Handler(looper != null ? looper : Looper.getMainLooper(), callback);
    }
}
