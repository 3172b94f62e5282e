// Stand-in for the Flutter engine, FlutterEngine (the Flutter embedding is a host that no registry
// serves). It runs no Dart: the start's example sends the Dart side's messages through executor.
package unnamed;

import android.content.Context;

/** One engine: its messenger (executor) and its plug-ins. */
public final class EngineHandle {
    public final Context context;
    public final EngineExecutor executor;
    public final PluginCollection plugins;
    /** The textures (FlutterRenderer) and the platform-view factories. */
    public final io.flutter.embedding.engine.renderer.e renderer = new io.flutter.embedding.engine.renderer.e();
    public final PlatformViewRegistry platformViews = new PlatformViewRegistry();

    public EngineHandle(Context context) {
        this.context = context;
        this.executor = new EngineExecutor(new BinaryTransport());
        this.plugins = new PluginCollection(this);
    }
}
