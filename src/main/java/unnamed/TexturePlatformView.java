/*
 * Wraps a SurfaceView in a container for embedding, together with the holder callback that feeds
 * its surface to a texture entry. dispose removes the callback before detaching, so a late holder
 * callback cannot hand the surface back afterwards.
 */
package unnamed;

import android.view.SurfaceView;
import android.widget.FrameLayout;

/** The native view of a player's texture; disposing it frees the texture for another view. */
public final class TexturePlatformView implements EmbeddedView {
    public final FrameLayout container;
    public final SurfaceView surfaceView;
    public final SurfaceHolderCallback callback;
    public final TextureEntry entry;
    public final int viewId;

    public TexturePlatformView(FrameLayout container, SurfaceView surfaceView, SurfaceHolderCallback callback, TextureEntry entry, int viewId) {
        this.container = container;
        this.surfaceView = surfaceView;
        this.callback = callback;
        this.entry = entry;
        this.viewId = viewId;
    }

    @Override
    public FrameLayout getView() {
        return container;
    }

    @Override
    public void dispose() {
        surfaceView.getHolder().removeCallback(callback);
        callback.detach();
        // Clears the entry's view id and cover actions only while this view still owns the entry.
        // If another view has taken the entry, its claim stays.
        if (entry.viewId != null && entry.viewId == viewId) {
            entry.viewId = null;
            entry.firstCoverAction = null;
            entry.secondCoverAction = null;
        }
    }
}
