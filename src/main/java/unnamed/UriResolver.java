/*
 * Finds where a URI's scheme ends, and resolves references through java.net.URI.
 */
package unnamed;

import android.net.Uri;

/** URI reference helpers: indices()[0] is the end of the scheme, -1 for a relative reference. */
public final class UriResolver {
    private UriResolver() {
    }

    public static int[] indices(String uri) {
        int colon = uri.indexOf(':');
        int end = uri.length();
        // A scheme must come before any /, ? or #, so a colon that appears after one of them, as
        // in a/b:c, belongs to the path.
        for (char c : new char[] {'/', '?', '#'}) {
            int i = uri.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        return new int[] {colon >= 0 && colon < end ? colon : -1};
    }

    public static Uri resolve(String base, String reference) {
        // URI.create throws IllegalArgumentException for input it cannot parse.
        return Uri.parse(java.net.URI.create(base).resolve(reference).toString());
    }
}
