/*
 * Immutable record of one load: its uri, two millisecond times (elapsed realtime and duration) and
 * a byte count, all fixed at construction.
 */
package unnamed;

import android.net.Uri;

/** A load event's data: uri, when, how long, how many bytes. */
public final class LoadInfo {
    public final Uri uri;
    public final long elapsedRealtimeMs;
    public final long loadDurationMs;
    public final long bytesLoaded;

    public LoadInfo(Uri uri, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded) {
        this.uri = uri;
        this.elapsedRealtimeMs = elapsedRealtimeMs;
        this.loadDurationMs = loadDurationMs;
        this.bytesLoaded = bytesLoaded;
    }
}
