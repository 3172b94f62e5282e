/*
 * Immutable read request; the Uri, position and length are public and fixed at construction.
 */
package unnamed;

import android.net.Uri;

/** What to read: the uri, from position, length bytes (-1 to the end). */
public final class SourceSpec {
    public final Uri uri;
    public final long position;
    public final long length;

    public SourceSpec(Uri uri, long position, long length) {
        this.uri = uri;
        this.position = position;
        this.length = length;
    }
}
