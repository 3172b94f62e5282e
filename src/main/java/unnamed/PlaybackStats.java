/*
 * Immutable position facts in which the primitive fields always hold a value and the boxed ones
 * may be null.
 */
package unnamed;

/** Position, duration and live facts of the item as published. */
public final class PlaybackStats {
    public final long position;
    /**
     * Boxed, so a null duration stays distinct from a duration of 0.
     */
    public final Long duration;
    public final long bufferedPosition;
    public final boolean seekable;
    public final boolean live;
    /**
     * A Boolean rather than a boolean, so it has three values: true, false and null.
     */
    public final Boolean atLiveEdge;
    public final Long liveOffset;
    public final SeekRange seekRange;

    public PlaybackStats(long position, Long duration, long bufferedPosition, boolean seekable, boolean live, Boolean atLiveEdge,
            Long liveOffset, SeekRange seekRange) {
        this.position = position;
        this.duration = duration;
        this.bufferedPosition = bufferedPosition;
        this.seekable = seekable;
        this.live = live;
        this.atLiveEdge = atLiveEdge;
        this.liveOffset = liveOffset;
        this.seekRange = seekRange;
    }
}
