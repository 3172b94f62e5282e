/*
 * Renderers hand decoded buffers to the surface through releaseOutputBuffer and call release once
 * the codec is done.
 */
package unnamed;

/** A codec as the renderers drive it, and that can be released. */
public interface CodecAdapter {
    /** Sends an output buffer to the surface at renderTimeNs. */
    void releaseOutputBuffer(int index, long renderTimeNs);

    void release();
}
