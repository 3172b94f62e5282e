/*
 * The two values a decoder registry reports for a codec name.
 */
package unnamed;

/** Whether a decoder runs in hardware. */
public enum DecoderKind {
    HARDWARE,
    SOFTWARE
}
