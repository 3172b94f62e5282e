/*
 * Holds the Handler its work is posted to; the handler is fixed at construction.
 */
package unnamed;

import android.os.Handler;

/** A dispatcher that posts its work to a Handler. */
public final class DelayedRunnableHost {
    public final Handler handler;

    public DelayedRunnableHost(Handler handler) {
        this.handler = handler;
    }
}
