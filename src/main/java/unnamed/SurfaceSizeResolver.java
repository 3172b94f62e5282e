package unnamed;

import android.view.Surface;

import java.util.WeakHashMap;

/** The size each output surface was last given (SurfaceHolderCallback.surfaceChanged), if known. */
public final class SurfaceSizeResolver {
    public static final SurfaceSizeResolver instance = new SurfaceSizeResolver();
    public final WeakHashMap sizes = new WeakHashMap();

    public synchronized void record(Surface surface, int width, int height) {
        this.sizes.put(surface, new ec2(width, height));
    }

    public synchronized ec2 resolve(Object surface) {
        return surface != null ? (ec2) this.sizes.get(surface) : null;
    }
}
