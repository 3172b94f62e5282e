package unnamed;

import android.view.SurfaceHolder;

/**
 * Hands a native view's surface to the texture's player while it exists (viewSurface), and takes it
 * back when it goes.
 */
public final class SurfaceHolderCallback implements SurfaceHolder.Callback {
    public final TextureEntry entry;
    public final int viewId;

    public SurfaceHolderCallback(TextureEntry entry, int viewId) {
        this.entry = entry;
        this.viewId = viewId;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        entry.viewSurface = holder.getSurface();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        entry.viewSurface = holder.getSurface();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        detach();
    }

    void detach() {
        entry.viewSurface = null;
    }
}
