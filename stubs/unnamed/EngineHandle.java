// Stand-in for the Flutter engine, FlutterEngine (the Flutter embedding is a host that no registry
// serves). It runs no Dart: the start's example sends the Dart side's messages through executor.
package unnamed;

import android.content.Context;

/** One engine: its messenger (executor) and its plug-ins. */
public final class EngineHandle {
    public final Context context;
    public final EngineExecutor executor;
    public final PluginCollection plugins;
    public final EngineChannels channels;

    public EngineHandle(Context context) {
        this.context = context;
        this.executor = new EngineExecutor(new BinaryTransport());
        this.plugins = new PluginCollection(this);
        this.channels = new EngineChannels(context, executor.transport);
    }
}
