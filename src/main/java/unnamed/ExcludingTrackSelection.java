/*
 * Keeps the current track until it becomes blacklisted at the present elapsed-realtime instant. At
 * that point it switches to the highest-indexed track that is not blacklisted. It always reports
 * selection reason 0 and no selection data.
 */
package unnamed;

import android.os.SystemClock;

import java.util.List;

public final class ExcludingTrackSelection extends TrackSelectionBase {
    /**
     * Starts at 0, the default int value, until a blacklist forces a change.
     */
    public int selectedIndex;

    public ExcludingTrackSelection(int type, TrackGroup trackGroup, int[] tracks) {
        super(type, trackGroup, tracks);
    }

    @Override
    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    @Override
    public final void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List queue, MediaChunkCursor[] mediaChunkIterators) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (!isBlacklisted(elapsedRealtime, this.selectedIndex)) {
            return;
        }
        // The scan runs from the last index downward. With length 4 and tracks 3 and 2
        // blacklisted, selectedIndex becomes 1.
        for (int i = this.length - 1; i >= 0; i--) {
            if (!isBlacklisted(elapsedRealtime, i)) {
                this.selectedIndex = i;
                return;
            }
        }
        // Reached only when every track is blacklisted; selectedIndex keeps its old value.
        ErrorReporter.reportError();
    }

    @Override
    public final int getSelectionReason() {
        return 0;
    }

    @Override
    public final Object getSelectionData() {
        return null;
    }
}
