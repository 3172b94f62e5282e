// Stand-in for the Flutter embedding's hybrid-composition platform-views controller (the Flutter
// embedding is a host that no registry serves).
package io.flutter.plugin.platform;

import unnamed.ViewCreationRequest;
import unnamed.ViewHost;

/** Creates hybrid-composition views through the view registry; r is "synchronize to native view hierarchy". */
public class c {
    public final ViewHost host;
    public boolean r = true;
    public boolean overlaysVisible;

    public c(ViewHost host) {
        this.host = host;
    }

    /** Checks a creation request's layout direction. */
    public static void g(ViewCreationRequest request) {
        if (request.direction != 0 && request.direction != 1) {
            throw new IllegalStateException("Trying to create a view with unknown direction value: " + request.direction
                    + "(view id: " + request.id + ")");
        }
    }

    /** Hybrid composition needs a host attached. */
    public void l() {
        if (host.context == null) {
            throw new IllegalStateException("Hybrid composition needs an attached activity");
        }
    }

    public long e(ViewCreationRequest request, boolean texture) {
        Object params = request.params != null ? unnamed.ParamsCodec.INSTANCE.decode(request.params) : null;
        host.create(request.id, request.viewType, request.direction, params);
        return texture ? request.id : -2L;
    }

    public void b(int id) {
        host.dispose(id);
    }

    public void h(boolean visible) {
        overlaysVisible = visible;
    }
}
