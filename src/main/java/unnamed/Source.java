/*
 * Pairs a fixed executor with a listener for load results that may be replaced.
 */
package unnamed;

import java.util.concurrent.Executor;

/** A load source and the executor its results are handed on with. */
public final class Source {
    public final Executor dispatcher;
    public java.util.function.Consumer<LoadResult> listener;

    public Source(Executor dispatcher) {
        this.dispatcher = dispatcher;
    }
}
