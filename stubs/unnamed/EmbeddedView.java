// Stand-in for the Flutter embedding's PlatformView (the Flutter embedding is a host that no registry
// serves).
package unnamed;

import android.view.View;

/** A native view shown inside the Flutter screen. */
public interface EmbeddedView {
    View getView();

    void dispose();
}
