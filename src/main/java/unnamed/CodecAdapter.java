package unnamed;

/** A codec as the renderers drive it. */
public interface CodecAdapter {
    /** Sends an output buffer to the surface at renderTimeNs. */
    void releaseOutputBuffer(int index, long renderTimeNs);
}
