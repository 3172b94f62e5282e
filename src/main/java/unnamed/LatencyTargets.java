package unnamed;

/** The live offsets each latency mode aims at (midpoints of the live buffer bounds). */
public final class LatencyTargets {
    public final long lowLatencyMs;
    public final long smoothPlaybackMs;

    public LatencyTargets(long lowLatencyMs, long smoothPlaybackMs) {
        this.lowLatencyMs = lowLatencyMs;
        this.smoothPlaybackMs = smoothPlaybackMs;
    }
}
