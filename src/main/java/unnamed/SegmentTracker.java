/*
 * Callers update pending directly, and pendingCount reports it for any kind.
 */
package unnamed;

/** DASH segment loads still pending. */
public final class SegmentTracker {
    public int pending;

    public int pendingCount(int kind) {
        return pending;
    }
}
