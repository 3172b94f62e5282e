package unnamed;

/** The adapter factory that CodecSelector asks for the AAC software decoder. */
public interface DecoderAdapterFactory extends CodecAdapterFactory {
}
