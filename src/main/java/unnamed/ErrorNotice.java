/*
 * A task that passes a load error and its fatal flag to the listener of the SteeringTracker held
 * as the handler's target. When no listener is set, it does nothing.
 */
package unnamed;

import java.io.IOException;

/** Tells the steering tracker's listener of a load error. */
public final class ErrorNotice implements Runnable {
    public final PluginHandler handler;
    public final IOException error;
    public final boolean fatal;

    public ErrorNotice(PluginHandler handler, IOException error, boolean fatal) {
        this.handler = handler;
        this.error = error;
        this.fatal = fatal;
    }

    @Override
    public void run() {
        // The target must be a SteeringTracker, or this cast throws ClassCastException.
        SteeringTracker tracker = (SteeringTracker) handler.target;
        if (tracker.listener != null) {
            tracker.listener.onError(error, fatal);
        }
    }
}
