/*
 * Resolves a URI string against a base, with two shortcuts before java.net.URI is used.
 */
package unnamed;

import java.net.URI;

/** Resolves URI references against a base (RFC 3986); a null base counts as empty. */
public final class UriUtils {
    private UriUtils() {
    }

    public static String resolve(String baseUri, String referenceUri) {
        String base = baseUri == null ? "" : baseUri;
        String reference = referenceUri == null ? "" : referenceUri;
        // An empty base returns the reference unchanged, without parsing it.
        if (base.isEmpty()) {
            return reference;
        }
        // An empty reference gives the base without its fragment, so a#f becomes a.
        if (reference.isEmpty()) {
            int fragment = base.indexOf('#');
            return fragment < 0 ? base : base.substring(0, fragment);
        }
        // Both strings must parse as URIs; otherwise URI.create throws IllegalArgumentException.
        return URI.create(base).resolve(URI.create(reference)).toString();
    }
}
