/*
 * An immutable bundle of an Android Surface with its width and height, kept together so the size
 * travels with the surface.
 */
package unnamed;

import android.view.Surface;

/** Media3's SurfaceInfo: an output surface and its size. */
public final class OutputSurfaceInfo {
    public final Surface surface;
    public final int width;
    public final int height;

    public OutputSurfaceInfo(Surface surface, int width, int height) {
        this.surface = surface;
        this.width = width;
        this.height = height;
    }
}
