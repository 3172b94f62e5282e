/*
 * An immutable holder of one URL string, stored as given.
 */
package unnamed;

/** A base URL of a manifest element. */
public final class Descriptor {
    public final String url;

    public Descriptor(String url) {
        this.url = url;
    }
}
