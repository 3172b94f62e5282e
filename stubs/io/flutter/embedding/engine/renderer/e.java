// Stand-in for the Flutter engine's FlutterRenderer as a texture registry (the Flutter embedding is a
// host that no registry serves).
package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;

import java.util.LinkedHashMap;

import unnamed.TextureEntry;

/** Makes the textures that players draw on; entries holds the live ones by id. */
public final class e {
    public final LinkedHashMap<Long, TextureEntry> entries = new LinkedHashMap<>();
    private long nextId;

    /** createSurfaceTexture: a new texture, registered under the next id. */
    public TextureEntry e() {
        long id = nextId++;
        TextureEntry entry = new TextureEntry(id, new SurfaceTexture(0), () -> entries.remove(id));
        entries.put(id, entry);
        return entry;
    }
}
