/*
 * Holds a steering manifest load's uri and its result, set later, together with a DataSource
 * record of response headers and bytes read; both start empty or at zero and are mutable.
 */
package unnamed;

import android.net.Uri;

import java.util.List;
import java.util.Map;

/** The load of a steering manifest: its uri, its result and the data source's response headers. */
public final class ManifestLoad implements Loadable {
    public static final class DataSource {
        public Map<String, List<String>> responseHeaders = new java.util.HashMap<>();
        public long bytesRead;
    }

    public final Uri uri;
    public final DataSource dataSource = new DataSource();
    public Object result;

    public ManifestLoad(Uri uri) {
        this.uri = uri;
    }
}
