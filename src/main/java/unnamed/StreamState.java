/*
 * Holds one public mutable flag, with no accessors.
 */
package unnamed;

/** The renderer's input stream: whether it has been read to its end. */
public final class StreamState {
    public boolean isEnded;
}
