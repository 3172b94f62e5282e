/*
 * Holds one content-steering manifest's reload address and its time to live, both fixed by the
 * constructor.
 */
package unnamed;

import android.net.Uri;

/** A content-steering manifest: reload uri and time to live (ms, -9223372036854775807 unset). */
public final class SteeringManifest {
    public final Uri reloadUri;
    public final long ttlMs;

    public SteeringManifest(Uri reloadUri, long ttlMs) {
        this.reloadUri = reloadUri;
        this.ttlMs = ttlMs;
    }
}
