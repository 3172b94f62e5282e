/*
 * Bundles a request's buffering, video limits and optional start position. The decoder mode is the
 * one mutable field and is set after construction, as MediaEngines.streamPlayer does from the
 * load's codec flags.
 */
package unnamed;

/** Per-request options: buffer mode, video limits and the start position. */
public final class StreamOptions {
    public final BufferSettings bufferSettings;
    public final RangeBounds limits;
    public final Long startPositionMs;
    /** The decoder the load asks for; null leaves it to the player's defaults. */
    public CodecInfoFlags decoderMode;

    public StreamOptions(BufferSettings bufferSettings, RangeBounds limits, Long startPositionMs) {
        this.bufferSettings = bufferSettings;
        this.limits = limits;
        this.startPositionMs = startPositionMs;
    }
}
