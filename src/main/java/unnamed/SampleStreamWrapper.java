/*
 * Holds one playlist's sample state: parallel queue and bound-flag arrays, a map from track group
 * to queue, and flags and errors set while preparing. The preparing code must set prepared before
 * checkPrepared is called. Until then a stored prepareError can be raised through
 * maybeThrowPrepareError.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The sample queues of one playlist's tracks, the chunks loaded for them, and their track groups. */
public final class SampleStreamWrapper {
    /** Told when the format read downstream changes. */
    public interface EventDispatcher {
        void downstreamFormatChanged(int trackType, CaptionFormat format, int selectionReason, Object selectionData, long mediaTimeUs);
    }

    public final int trackType;
    public final EventDispatcher eventDispatcher;
    public final ArrayList mediaChunks = new ArrayList();
    public List<TrackGroup> trackGroups;
    public Set passthroughTrackGroups;
    public int[] trackGroupToSampleQueueIndex;
    public TrackSampleQueue[] sampleQueues = new TrackSampleQueue[0];
    public boolean[] sampleQueueBound = new boolean[0];
    public int primarySampleQueueIndex = -1;
    public CaptionFormat defaultFormat;
    public CaptionFormat lastFormat;
    public boolean loadingFinished;
    public boolean prepared;
    /**
     * This is Long.MIN_VALUE + 1, the value that isPendingReset treats as "no reset pending"; any
     * other value is the position a reset will go to.
     */
    public long pendingResetPositionUs = -9223372036854775807L;
    public java.io.IOException prepareError;

    public SampleStreamWrapper(int trackType, EventDispatcher eventDispatcher) {
        this.trackType = trackType;
        this.eventDispatcher = eventDispatcher;
    }

    public boolean isPendingReset() {
        return pendingResetPositionUs != -9223372036854775807L;
    }

    public void maybeThrowPrepareError() {
        // Once prepared is true, a stored error is no longer thrown even if it is still set.
        if (prepareError != null && !prepared) {
            // The checked IOException is rethrown unchanged through sneakyThrow, so the method
            // needs no throws clause.
            throw SampleStreamWrapper.<RuntimeException>sneakyThrow(prepareError);
        }
    }

    public void checkPrepared() {
        CoroutineLauncher.checkState(prepared);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
