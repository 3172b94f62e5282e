// Stand-in for the Flutter embedding's StandardMethodCodec (the Flutter embedding is a host that no
// registry serves).
package unnamed;

/** The standard method codec: values pass as they are. */
public final class CodecRegistry {
    public static final CodecRegistry DEFAULT_CODEC = new CodecRegistry();
}
