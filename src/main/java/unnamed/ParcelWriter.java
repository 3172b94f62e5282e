/*
 * A single-method callback that takes the client and the completer, both untyped.
 */
package unnamed;

/** A remote call: given the connected client and the completer of its result. */
public interface ParcelWriter {
    void accept(Object client, Object completer);
}
