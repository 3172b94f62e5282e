/*
 * Keeps URIs by key, with one current key and a list of int ranges. The constructor seeds one URI
 * as current and adds range unless it is -1. getKeys returns a copy, so later additions don't
 * change it. getCurrentUri throws NullPointerException when the current key has no URI.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import com.google.common.collect.ImmutableSet;

public final class UriGroup {
    public final HashMap uris = new HashMap();
    public String currentUriKey;
    public final ArrayList ranges;
    public final CacheKey parent;

    public UriGroup(CacheKey parent, String key, Uri uri, int range) {
        this.parent = parent;
        this.uris.put(key, uri);
        this.currentUriKey = key;
        this.ranges = new ArrayList();
        if (range != -1) {
            this.ranges.add(range);
        }

    }

    public final ImmutableSet getKeys() {
        return ImmutableSet.copyOf(this.uris.keySet());
    }

    public final Uri getCurrentUri() {
        Uri uri = (Uri)this.uris.get(this.currentUriKey);
        Objects.requireNonNull(uri);
        return uri;
    }
}
