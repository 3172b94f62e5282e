// Stand-in for the Flutter embedding's plug-in registry, FlutterEngineConnectionRegistry (the Flutter
// embedding is a host that no registry serves).
package unnamed;

import java.util.HashMap;

/** The engine's plug-ins by class; each is attached to the engine when added. */
public final class PluginCollection {
    public final HashMap<Class<?>, EnginePlugin> pluginsByType = new HashMap<>();
    public final EngineBinding binding;

    public PluginCollection(EngineHandle engine) {
        this.binding = new EngineBinding(engine.context, engine);
    }

    public final void add(EnginePlugin plugin) {
        if (pluginsByType.containsKey(plugin.getClass())) {
            return;
        }
        pluginsByType.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(binding);
    }
}
