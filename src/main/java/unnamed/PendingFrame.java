/*
 * An immutable record of one demuxed packet; the byte array is kept as passed, so later writes to
 * it show through.
 */
package unnamed;

/** A demuxed packet: its stream, bytes, presentation time in µs (Long.MIN_VALUE for none) and key flag. */
public final class PendingFrame {
    public final int trackIndex;
    public final byte[] data;
    public final long ptsUs;
    public final boolean isKeyFrame;

    public PendingFrame(int trackIndex, byte[] data, long ptsUs, boolean isKeyFrame) {
        this.trackIndex = trackIndex;
        this.data = data;
        this.ptsUs = ptsUs;
        this.isKeyFrame = isKeyFrame;
    }
}
