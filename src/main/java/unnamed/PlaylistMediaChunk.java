/*
 * Describes one media chunk of a playlist: its uid, kept in trackType, whether it has finished
 * loading, and the first sample index it occupies in each sample queue.
 */
package unnamed;

/** A media chunk of a playlist: its uid (trackType), whether it finished loading, and where it starts in each sample queue. */
public final class PlaylistMediaChunk extends BaseChunk {
    public final int trackType;
    public final int[] firstSampleIndices;
    /**
     * Volatile so a write on the loading thread is seen by readers on other threads.
     */
    public volatile boolean loaded;

    public PlaylistMediaChunk(CaptionFormat format, int trackSelectionReason, Object trackSelectionData, long startTimeUs, int uid,
            int[] firstSampleIndices) {
        super(format, trackSelectionReason, trackSelectionData, startTimeUs);
        // The uid is stored in the field named trackType.
        this.trackType = uid;
        this.firstSampleIndices = firstSampleIndices;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public int getSampleIndex(int sampleQueueIndex) {
        // sampleQueueIndex must be within the array given at construction, or
        // ArrayIndexOutOfBoundsException is thrown.
        return firstSampleIndices[sampleQueueIndex];
    }
}
