// Stand-in for the Flutter embedding's PlatformViewFactory (the Flutter embedding is a host that no
// registry serves).
package unnamed;

import android.content.Context;

/** Makes the platform views of one view type. */
public abstract class PlatformViewFactory {
    /**
     * This stub's factory carries no create-args codec, unlike Flutter's.
     */
    public abstract PlatformViewInstance create(Context context, int viewId, Object args);
}
