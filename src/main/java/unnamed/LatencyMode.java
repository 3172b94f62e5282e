package unnamed;

/** How a live stream trades latency against stalls. */
public enum LatencyMode {
    LOW_LATENCY,
    SMOOTH_PLAYBACK;

    public static final LatencyTargets TARGETS = new LatencyTargets(4000L, 13000L);
}
