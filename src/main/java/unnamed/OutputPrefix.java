/*
 * A single-value enum; RAW is the only prefix kind defined here.
 */
package unnamed;

/** How a key marks the output it makes; RAW adds nothing. */
public enum OutputPrefix {
    RAW
}
