/*
 * Pairs a start position and a renderer offset, both in microseconds, as boxed Longs so that
 * either may be null.
 */
package unnamed;

/** The current stream's start position and renderer time offset. */
public final class StreamOffsets {
    public final Long startPositionUs;
    public final Long offsetUs;

    public StreamOffsets(Long startPositionUs, Long offsetUs) {
        this.startPositionUs = startPositionUs;
        this.offsetUs = offsetUs;
    }
}
