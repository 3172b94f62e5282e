// Stand-in for the Flutter engine's SurfaceTextureEntry (the Flutter embedding is a host that no
// registry serves), with the fields the player's native view sets on it.
package unnamed;

import android.graphics.SurfaceTexture;

/** A texture that Flutter draws, by id; released once. */
public final class TextureEntry {
    public final long id;
    private final SurfaceTexture texture;
    private final Runnable onRelease;
    public boolean released;
    /** The platform view that shows this texture's surface, once one took it. */
    public Integer viewId;
    /** Run when a frame was consumed and when the memory is trimmed (onFrameConsumed, onTrimMemory). */
    public Runnable firstCoverAction;
    public Runnable secondCoverAction;
    /** The surface of that view while it exists; a player draws there instead of on the texture. */
    public android.view.Surface viewSurface;
    /** Told when viewSurface changes (the texture's player follows it). */
    public Runnable viewSurfaceListener;
    /** What PlayerTask 7 clears when the texture is unregistered: the last frame value, told to frameListener once more. */
    public Number lastValue;
    public final java.util.concurrent.atomic.AtomicInteger refCount = new java.util.concurrent.atomic.AtomicInteger();
    public android.view.Surface surface;
    public Object producer;
    public java.util.function.IntConsumer frameListener;
    public Runnable errorListener;
    public AutoCloseable handle;

    public TextureEntry(long id, SurfaceTexture texture, Runnable onRelease) {
        this.id = id;
        this.texture = texture;
        this.onRelease = onRelease;
    }

    public void setViewSurface(android.view.Surface surface) {
        if (surface != viewSurface) {
            viewSurface = surface;
            if (viewSurfaceListener != null) {
                viewSurfaceListener.run();
            }
        }
    }

    public void publish(int value) {
        if (frameListener != null) {
            frameListener.accept(value);
        }
    }

    public SurfaceTexture surfaceTexture() {
        return texture;
    }

    public void release() {
        if (!released) {
            released = true;
            texture.release();
            onRelease.run();
        }
    }
}
