// Stand-in for the Flutter embedding's PlatformViewFactory (the Flutter embedding is a host that no
// registry serves).
package unnamed;

import android.content.Context;

/** Makes the native view (a) for a platform view id and its creation arguments. */
public abstract class wu1 {
    public abstract EmbeddedView a(Context context, int viewId, Object args);
}
