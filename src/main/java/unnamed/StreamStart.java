/*
 * Immutable pair of a start position in microseconds and an index.
 */
package unnamed;

/** A stream start: position and index. */
public final class StreamStart {
    public final long positionUs;
    public final int index;

    public StreamStart(long positionUs, int index) {
        this.positionUs = positionUs;
        this.index = index;
    }
}
