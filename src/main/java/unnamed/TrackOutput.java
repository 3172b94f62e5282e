/*
 * Per-track sink: a sample's bytes arrive through sampleData in chunks of a given length, and
 * sampleMetadata then describes the sample those bytes form.
 */
package unnamed;

/** Where an extractor puts one track: its format, its sample bytes, and each sample's metadata. */
public interface TrackOutput {
    void format(CaptionFormat format);

    void sampleData(ParsableByteArray data, int length);

    /** Ends a sample: its time, flags (1 key frame), size, and the bytes written after it (offset). */
    void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData);
}
