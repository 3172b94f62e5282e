package unnamed;

/** The player's playback info: timeline, period, requested position and discontinuity start (us). */
public final class PlaybackInfo {
    public final MediaTimeline timeline;
    public final PeriodId periodId;
    public final long requestedPositionUs;
    public final long discontinuityStartUs;

    public PlaybackInfo(MediaTimeline timeline, PeriodId periodId, long requestedPositionUs, long discontinuityStartUs) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.requestedPositionUs = requestedPositionUs;
        this.discontinuityStartUs = discontinuityStartUs;
    }
}
