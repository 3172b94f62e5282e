/*
 * An immutable triple of limits: bytes and packets are long, frames are int.
 */
package unnamed;

/** Most bytes and decoded frames a software decode may hold at once, and most queued packets. */
public final class DecodeBudgetLimits {
    public final long maxBytes;
    public final int maxFrames;
    public final long maxPackets;

    /**
     * The values are stored as given, with no range checks.
     */
    public DecodeBudgetLimits(long maxBytes, int maxFrames, long maxPackets) {
        this.maxBytes = maxBytes;
        this.maxFrames = maxFrames;
        this.maxPackets = maxPackets;
    }
}
