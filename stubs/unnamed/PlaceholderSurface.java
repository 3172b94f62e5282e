package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/** Stand-in for Media3's PlaceholderSurface: a surface over an off-screen texture. */
public final class PlaceholderSurface extends Surface {
    public final boolean secure;

    public PlaceholderSurface(boolean secure) {
        super(new SurfaceTexture(0));
        this.secure = secure;
    }
}
