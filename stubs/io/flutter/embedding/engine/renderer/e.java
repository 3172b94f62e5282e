// Stand-in for the Flutter engine's FlutterRenderer (the Flutter engine is a host that no registry
// serves).
package io.flutter.embedding.engine.renderer;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.ArrayList;
import java.util.List;

/** The renderer: its display listeners and, through delegate, the engine it draws with. */
public class e {
    public static final class Delegate {
        public final FlutterJNI jni;

        public Delegate(FlutterJNI jni) {
            this.jni = jni;
        }
    }

    public final Delegate delegate;
    public final List<Object> listeners = new ArrayList<>();

    public e(FlutterJNI jni) {
        this.delegate = new Delegate(jni);
    }

    public void a(Object listener) {
        listeners.add(listener);
    }

    public void g(Object listener) {
        listeners.remove(listener);
    }
}
