/*
 * Holds one item's task, its videoOutput callback and its link. cancel() only raises a flag and
 * stops nothing by itself.
 */
package unnamed;

import kotlin.jvm.functions.Function3;

/** Hands per-period video geometry and coverage (DASH) to the controller's videoOutput; cancelled with each item. */
public final class SessionRunner {
    public final SessionTask task;
    public final Function3 videoOutput;
    public final RunnerLink link;
    /**
     * Volatile, so a cancel made on one thread is seen by code reading the flag on another.
     */
    public volatile boolean cancelled;
    /** The segment cache of the item (PlayerTask 4). */
    public NetworkCache listenerSlot;

    public SessionRunner(SessionTask task, Function3 videoOutput, RunnerLink link) {
        this.task = task;
        this.videoOutput = videoOutput;
        this.link = link;
    }

    public void cancel() {
        cancelled = true;
    }
}
