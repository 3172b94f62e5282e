/*
 * An immutable triple of long counts taken at one moment: bytes, frames and packets.
 */
package unnamed;

/** What a decoder holds right now: bytes, decoded frames and queued packets. */
public final class BudgetSnapshot {
    public final long bytes;
    public final long frames;
    public final long packets;

    public BudgetSnapshot(long bytes, long frames, long packets) {
        this.bytes = bytes;
        this.frames = frames;
        this.packets = packets;
    }
}
