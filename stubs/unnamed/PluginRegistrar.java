// Stand-in for the Flutter tool's generated plug-in registrant, GeneratedPluginRegister (the Flutter
// embedding is a host that no registry serves).
package unnamed;

/** Adds the app's generated list of plug-ins to an engine. */
public final class PluginRegistrar {
    private PluginRegistrar() {
    }

    public static void attachEngine(EngineHandle engine) {
        // The generated list: plug-ins of the first commit join it as they come into the build.
        engine.plugins.add(new ScreenKeepAwakePlugin());
        engine.plugins.add(new ConnectivityPlugin());
        engine.plugins.add(new FirebaseCorePlugin());
    }
}
