// Stand-in for the Flutter embedding's PlatformViewRegistry (the Flutter embedding is a host that no
// registry serves).
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The engine's platform-view factories by view type. */
public final class PlatformViewRegistry {
    public final Map<String, wu1> factories = new HashMap<>();

    /** False when the view type already has a factory, as in the engine. */
    public boolean registerViewFactory(String viewType, wu1 factory) {
        return factories.putIfAbsent(viewType, factory) == null;
    }
}
