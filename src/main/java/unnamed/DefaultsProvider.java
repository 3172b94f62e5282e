/*
 * Returns a new decoder registry on each call rather than a shared one.
 */
package unnamed;

/** Defaults: the decoder registry. */
public final class DefaultsProvider {
    public static DecoderRegistry codecRegistry() {
        return new DecoderRegistry();
    }
}
