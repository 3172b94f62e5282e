/*
 * Bundles a live stream's latency mode, its targets and its live offset in milliseconds, which may
 * be null.
 */
package unnamed;

/** The latency facts of a live stream. */
public final class PlayerStatsLabel {
    public final LatencyMode mode;
    public final LatencyTargets targets;
    public final Long liveOffsetMs;

    public PlayerStatsLabel(LatencyMode mode, LatencyTargets targets, Long liveOffsetMs) {
        this.mode = mode;
        this.targets = targets;
        this.liveOffsetMs = liveOffsetMs;
    }
}
