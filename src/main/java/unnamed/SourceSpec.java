package unnamed;

import android.net.Uri;

/** What to read: uri a, from position e, f bytes (-1 to the end). */
public final class SourceSpec {
    public final Uri a;
    public final long e;
    public final long f;

    public SourceSpec(Uri uri, long position, long length) {
        this.a = uri;
        this.e = position;
        this.f = length;
    }
}
