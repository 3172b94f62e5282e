/*
 * The base for loadable chunks. It holds the source, the spec to read, the track format, the
 * selection reason and data, and the time span. Subclasses implement loadData to read the chunk
 * and cancelLoad to stop it.
 */
package unnamed;

/** A chunk to load from a source: what it is (type, format, reason, data) and the time it spans. */
public abstract class DataChunkBase {
    public final ByteSource dataSource;
    public final SourceSpec dataSpec;
    public final int type;
    public final CaptionFormat trackFormat;
    public final int trackSelectionReason;
    public final Object trackSelectionData;
    /**
     * Times are in microseconds; the span runs from startTimeUs to endTimeUs.
     */
    public final long startTimeUs;
    public final long endTimeUs;
    public final String id;

    public DataChunkBase(ByteSource dataSource, SourceSpec dataSpec, int type, CaptionFormat trackFormat, int trackSelectionReason,
            Object trackSelectionData, long startTimeUs, long endTimeUs, String id) {
        this.dataSource = dataSource;
        this.dataSpec = dataSpec;
        this.type = type;
        this.trackFormat = trackFormat;
        this.trackSelectionReason = trackSelectionReason;
        this.trackSelectionData = trackSelectionData;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.id = id;
    }

    public abstract void cancelLoad();

    /**
     * Declares IOException, so a failed read reaches the caller of loadData.
     */
    public abstract void loadData() throws java.io.IOException;
}
