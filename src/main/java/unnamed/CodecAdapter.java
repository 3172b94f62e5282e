package unnamed;

/** A codec that can be released. */
public interface CodecAdapter {
    void release();
}
