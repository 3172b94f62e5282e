package unnamed;

/** Media3's audio output format. */
public final class AudioFormatInfo {
}
