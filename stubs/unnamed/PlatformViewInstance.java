// Stand-in for the Flutter embedding's PlatformView (the Flutter embedding is a host that no registry
// serves).
package unnamed;

import android.view.View;

/** One platform view. */
public interface PlatformViewInstance {
    View getView();

    default void dispose() {
    }
}
