/*
 * Wraps one OkHttp Headers.Builder; add returns this for chaining, and an invalid name or value
 * makes Headers.Builder.add throw IllegalArgumentException.
 */
package unnamed;

import okhttp3.Headers;

/** OkHttp's Headers.Builder under the name the code uses; names and values are checked. */
public final class HeaderListBuilder {
    private final Headers.Builder builder = new Headers.Builder();

    public HeaderListBuilder(int unused) {
    }

    public HeaderListBuilder add(String name, String value) {
        builder.add(name, value);
        return this;
    }

    public Headers build() {
        return builder.build();
    }
}
