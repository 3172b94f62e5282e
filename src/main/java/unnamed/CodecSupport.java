package unnamed;

/** How a codec is supported. */
public enum CodecSupport {
    HARDWARE,
    SOFTWARE,
    UNSUPPORTED
}
