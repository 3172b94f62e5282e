package unnamed;

/** Stand-in for Media3's Timeline.Window. */
public final class WindowInfo {
    public MediaItemInfo mediaItem;
    public long windowStartTimeMs = -9223372036854775807L;
    public long elapsedRealtimeEpochOffsetMs = -9223372036854775807L;
}
