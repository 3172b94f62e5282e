/*
 * The read interface a renderer uses for one track: readData returns a status code, and skipData
 * drops samples up to a position.
 */
package unnamed;

/** The samples of one track as a renderer reads them. */
public interface TrackSampleStream {
    boolean isReady();

    void maybeThrowError();

    /** -5 format read, -4 buffer read, -3 nothing read. */
    int readData(SampleFormatHolder formatHolder, InputSampleBuffer buffer, int flags);

    int skipData(long positionUs);
}
