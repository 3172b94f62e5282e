/*
 * The read side of one track's queued samples: readSample fills the format holder or the buffer,
 * and skipTo, skip and getReadIndex work on the read index.
 */
package unnamed;

/** Queued samples of one track. */
public interface TrackSampleQueue {
    void maybeThrowError() throws java.io.IOException;

    /** The upstream id (chunk uid) of the next sample to read. */
    long getTrackType();

    int readSample(SampleFormatHolder formatHolder, InputSampleBuffer buffer, int flags, boolean loadingFinished);

    boolean isReady(boolean loadingFinished);

    /** How many samples up to timeUs could be skipped. */
    int skipTo(long timeUs, boolean allowEndOfQueue);

    int getReadIndex();

    void skip(int count);
}
