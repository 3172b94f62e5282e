// Stand-in for the Flutter embedding's FlutterPluginBinding (the Flutter embedding is a host that no
// registry serves).
package unnamed;

import android.content.Context;

/** What a plug-in gets from its engine. */
public final class EngineBinding {
    public final Context context;
    public final EngineHandle engine;
    public final BinaryTransport messenger;

    public EngineBinding(Context context, EngineHandle engine) {
        this.context = context;
        this.engine = engine;
        this.messenger = engine.executor.transport;
    }
}
