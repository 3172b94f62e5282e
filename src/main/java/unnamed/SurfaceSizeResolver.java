/*
 * A process-wide record of surface sizes. It is written by record and read by resolve, and both
 * methods are synchronized on the one instance.
 */
package unnamed;

import android.view.Surface;

import java.util.WeakHashMap;

/** The size each output surface was last given (SurfaceHolderCallback.surfaceChanged), if known. */
public final class SurfaceSizeResolver {
    public static final SurfaceSizeResolver instance = new SurfaceSizeResolver();
    public final WeakHashMap sizes = new WeakHashMap();

    /**
     * Weak keys let the entry go once its surface is no longer referenced. A later size for the
     * same surface replaces the earlier one.
     */
    public synchronized void record(Surface surface, int width, int height) {
        this.sizes.put(surface, new Size(width, height));
    }

    public synchronized Size resolve(Object surface) {
        // A null surface gives null without a lookup, and so does a surface that was never
        // recorded.
        return surface != null ? (Size) this.sizes.get(surface) : null;
    }
}
