// Stand-in for the Flutter embedding's plug-in registry, FlutterEngineConnectionRegistry (the Flutter
// embedding is a host that no registry serves).
package unnamed;

import java.util.HashMap;

/** The engine's plug-ins by class; each is attached to the engine when added. */
public final class PluginCollection {
    public final HashMap<Class<?>, EnginePlugin> pluginsByType = new HashMap<>();
    public final EngineBinding binding;
    public ActivityRequest activityBinding;

    public PluginCollection(EngineHandle engine) {
        this.binding = new EngineBinding(engine.context, engine);
    }

    public final void add(EnginePlugin plugin) {
        if (pluginsByType.containsKey(plugin.getClass())) {
            return;
        }
        pluginsByType.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(binding);
        if (activityBinding != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    /** Tells the ActivityAware plug-ins, those here and those added later, of the activity. */
    public final void attachToActivity(HostActivity activity) {
        // A prior activity is not detached first, as Flutter's registry does before attaching
        // another.
        activityBinding = new ActivityRequest(activity);
        for (EnginePlugin plugin : pluginsByType.values()) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    /**
     * ActivityAware plug-ins are told even when no activity is attached; Flutter's registry only
     * logs an error then.
     */
    public final void detachFromActivity() {
        activityBinding = null;
        for (EnginePlugin plugin : pluginsByType.values()) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
    }
}
