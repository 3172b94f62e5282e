package unnamed;

/** Media3's Format. */
public final class Format {
}
