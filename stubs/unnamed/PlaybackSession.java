package unnamed;

/** Stand-in for Media3's AnalyticsListener.EventTime. */
public final class PlaybackSession {
    /**
     * This stub lacks EventTime's positions, buffered duration, current timeline and current
     * window.
     */
    public final long realtimeMs;
    public final MediaTimeline timeline;
    public final int windowIndex;
    public final PeriodId mediaPeriodId;
    public final PeriodId currentMediaPeriodId;

    public PlaybackSession(long realtimeMs, MediaTimeline timeline, int windowIndex, PeriodId mediaPeriodId,
            PeriodId currentMediaPeriodId) {
        this.realtimeMs = realtimeMs;
        this.timeline = timeline;
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
        this.currentMediaPeriodId = currentMediaPeriodId;
    }
}
