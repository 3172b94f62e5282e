/*
 * addFlag ORs bits in, so flags accumulate until flags is reassigned.
 */
package unnamed;

/** A buffer a sample is read into, with its flags (4 end of stream). */
public final class InputSampleBuffer {
    public int flags;
    public long timeUs;

    public void addFlag(int flag) {
        flags |= flag;
    }
}
