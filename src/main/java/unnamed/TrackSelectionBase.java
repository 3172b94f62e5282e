/*
 * Base for selections over chosen indices of a TrackGroup, with one exclusion deadline per
 * selected track in elapsed-realtime milliseconds. Subclasses choose the track in
 * updateSelectedTrack and report it through getSelectedIndex.
 */
package unnamed;

/** A selection among some tracks of a group; a track can be excluded until a given time. */
public abstract class TrackSelectionBase {
    public final int type;
    public final TrackGroup group;
    public final int[] tracks;
    public final int length;
    public final long[] excludeUntilTimes;

    public TrackSelectionBase(int type, TrackGroup group, int[] tracks) {
        this.type = type;
        this.group = group;
        this.tracks = tracks;
        this.length = tracks.length;
        // The deadlines start at zero, so no track is excluded until excludeTrack sets a later
        // one.
        this.excludeUntilTimes = new long[length];
    }

    /** Excludes the track at index for durationMs from now; false when every track is then excluded. */
    public boolean excludeTrack(int index, long durationMs) {
        long now = android.os.SystemClock.elapsedRealtime();
        // max keeps a longer earlier exclusion: excluding for 5000 ms at 1000 and then for 1000 ms
        // at 2000 leaves the deadline at 6000.
        excludeUntilTimes[index] = Math.max(excludeUntilTimes[index], now + durationMs);
        for (int i = 0; i < length; i++) {
            // The same now is used for every track, so any track still open at that moment makes
            // the call return true.
            if (!isBlacklisted(now, i)) {
                return true;
            }
        }
        return false;
    }

    public boolean isBlacklisted(long nowMs, int index) {
        return excludeUntilTimes[index] > nowMs;
    }

    public abstract int getSelectedIndex();

    public abstract void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs,
            java.util.List queue, MediaChunkCursor[] mediaChunkIterators);

    public abstract int getSelectionReason();

    public abstract Object getSelectionData();
}
