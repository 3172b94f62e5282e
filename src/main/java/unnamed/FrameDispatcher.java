/*
 * Holds the consumer that frames go to; sink is final and set once.
 */
package unnamed;

import java.util.function.Consumer;

/** Passes frames to a sink. */
public final class FrameDispatcher {
    public final Consumer<FrameData> sink;

    public FrameDispatcher(Consumer<FrameData> sink) {
        this.sink = sink;
    }
}
