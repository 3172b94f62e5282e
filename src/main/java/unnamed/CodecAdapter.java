package unnamed;

/** A codec as the renderers drive it. */
public interface CodecAdapter {
}
