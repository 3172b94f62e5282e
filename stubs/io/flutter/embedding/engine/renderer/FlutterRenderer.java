// Stand-in for the Flutter engine's FlutterRenderer (the Flutter engine is a host that no registry
// serves).
package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.TextureEntry;

/**
 * The renderer: its display listeners, through delegate the engine it draws with, and the textures
 * that plug-ins draw on (entries, the live ones by id).
 */
public class FlutterRenderer {
    public static final class Delegate {
        public final FlutterJNI jni;

        public Delegate(FlutterJNI jni) {
            this.jni = jni;
        }
    }

    public final Delegate delegate;
    public final List<Object> listeners = new ArrayList<>();
    public final LinkedHashMap<Long, TextureEntry> entries = new LinkedHashMap<>();
    private long nextId;

    public FlutterRenderer(FlutterJNI jni) {
        this.delegate = new Delegate(jni);
    }

    public void addIsDisplayingFlutterUiListener(Object listener) {
        listeners.add(listener);
    }

    public void removeIsDisplayingFlutterUiListener(Object listener) {
        listeners.remove(listener);
    }

    /** A new texture, registered under the next id until released. */
    public TextureEntry createSurfaceTexture() {
        long id = nextId++;
        // Unlike Flutter, which also registers the new texture with the engine through FlutterJNI,
        // this stub only keeps the entry in a map that its release removes.
        TextureEntry entry = new TextureEntry(id, new SurfaceTexture(0), () -> entries.remove(id));
        entries.put(id, entry);
        return entry;
    }
}
