package unnamed;

import android.view.Surface;

/** Media3's SurfaceInfo: an output surface and its size. */
public final class jh2 {
    public final Surface a;
    public final int b;
    public final int c;

    public jh2(Surface surface, int width, int height) {
        this.a = surface;
        this.b = width;
        this.c = height;
    }
}
