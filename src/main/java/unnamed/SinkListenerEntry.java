/*
 * Pairs a VideoSinkListener with the Executor its calls are to run on. Both are final and set
 * once.
 */
package unnamed;

import java.util.concurrent.Executor;

/** A sink listener and the executor it is called on. */
public final class SinkListenerEntry {
    public final VideoSinkListener listener;
    public final Executor executor;

    public SinkListenerEntry(VideoSinkListener listener, Executor executor) {
        this.listener = listener;
        this.executor = executor;
    }
}
