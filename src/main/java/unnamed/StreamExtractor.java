/*
 * Holds state shared by sample readers; subclasses supply readSample and readTimestamp to parse
 * the byte arrays.
 */
package unnamed;

public abstract class StreamExtractor {
    public boolean hasOutput;
    public long lastSampleTimeUs;
    public long bufferedBytes;
    public TrackOutput output;
    public ExtractorOutput parser;
    public int pendingCount;
    public SetupData pendingSamples;
    public long timestampUs;
    public int state;
    public final PacketAssembler scratch;
    public long lastOffset;
    public StreamSeeker reset;
    public boolean finished;

    public StreamExtractor() {
        scratch = new PacketAssembler();
        pendingSamples = new SetupData(16, false);
    }

    public abstract boolean readSample(ParsableByteArray buffer, long timestampUs, SetupData out) throws ParserException;

    public abstract long readTimestamp(ParsableByteArray sample);

    public void setPosition(long sampleTimeUs) {
        this.lastSampleTimeUs = sampleTimeUs;
    }

    /**
     * reset(true) replaces the pending samples, zeroes bufferedBytes and sets state 0, while
     * reset(false) keeps them and sets state 1. Both forms set lastOffset to -1 and
     * lastSampleTimeUs to 0.
     */
    public void reset(boolean async) {
        if (async) {
            pendingSamples = new SetupData(16, false);
            bufferedBytes = 0L;
            state = 0;
        } else {
            state = 1;
        }
        lastOffset = -1L;
        lastSampleTimeUs = 0L;
    }
}
