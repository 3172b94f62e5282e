/*
 * Immutable base for loaded media pieces. It keeps the format, the selection reason and data that
 * led to it, and its start time in microseconds.
 */
package unnamed;

/** A loaded piece of media: its format, why it was selected, and when it starts. */
public abstract class BaseChunk {
    public final CaptionFormat format;
    public final int trackSelectionReason;
    public final Object trackSelectionData;
    public final long startTimeUs;

    public BaseChunk(CaptionFormat format, int trackSelectionReason, Object trackSelectionData, long startTimeUs) {
        this.format = format;
        this.trackSelectionReason = trackSelectionReason;
        this.trackSelectionData = trackSelectionData;
        this.startTimeUs = startTimeUs;
    }
}
