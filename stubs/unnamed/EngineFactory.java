// Stand-in for the Flutter embedding's engine creation and cache (the Flutter embedding is a host
// that no registry serves).
package unnamed;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

/** One shared engine per context: every call for the same context gives the same engine. */
public final class EngineFactory {
    private static final Map<Context, EngineHandle> ENGINES = new WeakHashMap<>();

    private EngineFactory() {
    }

    public static synchronized EngineHandle createEngine(Context context) {
        EngineHandle engine = ENGINES.get(context);
        // The embedding's FlutterEngineCache keys engines by a string id the app chooses, not by
        // context.
        if (engine == null) {
            engine = new EngineHandle(context);
            ENGINES.put(context, engine);
        }
        return engine;
    }
}
