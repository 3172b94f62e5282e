/*
 * Immutable; the URI is fixed at construction.
 */
package unnamed;

import android.net.Uri;

/** A rendition of a multivariant playlist. */
public final class SecondaryItem {
    public final Uri uri;

    public SecondaryItem(Uri uri) {
        this.uri = uri;
    }
}
