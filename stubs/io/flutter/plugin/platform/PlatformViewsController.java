// Stand-in for the Flutter embedding's hybrid-composition platform-views controller (the Flutter
// embedding is a host that no registry serves).
package io.flutter.plugin.platform;

import unnamed.ViewCreationRequest;
import unnamed.ViewHost;

/** Creates hybrid-composition views through the view registry. */
public class PlatformViewsController {
    public final ViewHost host;
    public boolean synchronizeToNativeViewHierarchy = true;
    public boolean overlaysVisible;

    public PlatformViewsController(ViewHost host) {
        this.host = host;
    }

    /** Checks a creation request's layout direction. */
    public static void validateDirection(ViewCreationRequest request) {
        if (request.direction != 0 && request.direction != 1) {
            throw new IllegalStateException("Trying to create a view with unknown direction value: " + request.direction
                    + "(view id: " + request.id + ")");
        }
    }

    /** Hybrid composition needs a host attached. */
    public void checkHostAttached() {
        if (host.context == null) {
            throw new IllegalStateException("Hybrid composition needs an attached activity");
        }
    }

    public long createView(ViewCreationRequest request, boolean texture) {
        // All view types share one codec here; Flutter decodes creation params with the codec of
        // the view type's registered factory.
        Object params = request.params != null ? unnamed.ParamsCodec.INSTANCE.decode(request.params) : null;
        host.create(request.id, request.viewType, request.direction, params);
        return texture ? request.id : -2L;
    }

    public void dispose(int id) {
        host.dispose(id);
    }

    public void setOverlaysVisible(boolean visible) {
        overlaysVisible = visible;
    }
}
