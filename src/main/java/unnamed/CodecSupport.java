/*
 * ConfiguredMediaItem.supportOf falls back to UNSUPPORTED, not UNKNOWN, for a codec it has no
 * entry for.
 */
package unnamed;

/** How a codec is supported: in hardware, in software, not at all, or nobody says. */
public enum CodecSupport {
    UNKNOWN,
    HARDWARE,
    SOFTWARE,
    UNSUPPORTED
}
