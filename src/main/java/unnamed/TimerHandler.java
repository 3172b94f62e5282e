/*
 * Wraps the Android Handler that the refresh timer posts through.
 */
package unnamed;

import android.os.Handler;

/** The steering tracker's refresh timer. */
public final class TimerHandler {
    public final Handler handler;

    public TimerHandler(Handler handler) {
        this.handler = handler;
    }

    public void cancel() {
        // A null token removes every pending callback and message on this handler, not only the
        // timer's.
        handler.removeCallbacksAndMessages(null);
    }
}
