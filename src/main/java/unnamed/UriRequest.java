/*
 * Mutable state of one uri load (the pending flag, key, owner and force flag); subclasses decide
 * how a loaded uri is delivered.
 */
package unnamed;

import android.net.Uri;

/** A pending uri load of an owner's key. */
public abstract class UriRequest {
    public static final class Owner {
        public Object activeKey;
    }

    public boolean pending;
    public Object key;
    public Owner owner;
    public boolean forceLoad;

    public abstract void deliver(Uri uri);
}
