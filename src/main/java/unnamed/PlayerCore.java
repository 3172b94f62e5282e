/*
 * Keeps the player's playback state between updates. It holds the current PlaybackInfo, the
 * acknowledgements and discontinuity still to be reported, and a masking window index and
 * position. Subclasses supply the current window index and apply a new PlaybackInfo through
 * updatePlaybackInfo, which receives the change reason, the discontinuity details and the window
 * index together.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The player's playback-info bookkeeping. */
public abstract class PlayerCore {
    /**
     * Receives each PlaybackEvent the player reports. It is null until one is set.
     */
    public interface Analytics {
        void onEvent(PlaybackEvent event);
    }

    public Analytics analytics;
    public int pendingOperationAcks;
    public int pendingDiscontinuityReason;
    public boolean pendingDiscontinuity;
    public PlaybackInfo playbackInfo;
    public int maskingWindowIndex;
    public long maskingWindowPositionMs;
    /**
     * A raw list, so nothing checks the element type when items are added or read.
     */
    public final List sourceHolders = new ArrayList();
    public final PeriodInfo period = new PeriodInfo();

    public abstract int getCurrentWindowIndex();

    public abstract void updatePlaybackInfo(PlaybackInfo info, int changeReason, boolean positionDiscontinuity,
            int discontinuityReason, long discontinuityPositionUs, int windowIndex, boolean repeatCurrent);
}
