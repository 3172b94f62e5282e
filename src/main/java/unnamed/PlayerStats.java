/*
 * Tracks one item's metrics in an immutable MetricSnapshot that is replaced on each change,
 * together with the start marks they are measured from. markIdle closes an open stall by adding
 * its length to the snapshot's total stall time and clearing the mark.
 */
package unnamed;

/** The metrics of one item and the marks they are measured from. */
public final class PlayerStats {
    public final int kind;
    public MetricSnapshot snapshot = new MetricSnapshot();
    public Long startedAtMs;
    /**
     * Null while no stall is open.
     */
    public Long stallStartedAtMs;

    public PlayerStats(int kind) {
        this.kind = kind;
    }

    /** Ends an open stall: its time is added to stallDurationMs. */
    public void markIdle(long now) {
        Long start = stallStartedAtMs;
        if (start != null) {
            Long total = snapshot.stallDurationMs;
            // Start 1000 and now 1600 with a total of 200 gives 800. A now earlier than the start
            // adds 0, and a null total counts as 0.
            snapshot = MetricSnapshot.copy(snapshot, null, null, null, (total != null ? total : 0L) + Math.max(0L, now - start),
                    null, null, null, null, null, null, null, null, 8183);
            // Clearing the mark makes a second call without a new stall do nothing.
            stallStartedAtMs = null;
        }
    }
}
