// Stand-in for the Flutter embedding's PlatformViewFactory under the name the player's native view
// uses (the Flutter embedding is a host that no registry serves).
package unnamed;

import android.content.Context;

/** A platform-view factory whose views are made by a. */
public abstract class wu1 extends PlatformViewFactory {
    public abstract EmbeddedView a(Context context, int viewId, Object args);

    @Override
    public PlatformViewInstance create(Context context, int viewId, Object args) {
        return a(context, viewId, args);
    }
}
