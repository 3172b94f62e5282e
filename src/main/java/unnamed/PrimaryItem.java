/*
 * Holds one Uri, fixed at construction.
 */
package unnamed;

import android.net.Uri;

/** A variant stream of a multivariant playlist. */
public final class PrimaryItem {
    public final Uri uri;

    public PrimaryItem(Uri uri) {
        this.uri = uri;
    }
}
