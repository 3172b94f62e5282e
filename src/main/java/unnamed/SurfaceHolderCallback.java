/*
 * Routes a SurfaceView's surface. With no session, the surface goes to the texture entry as its
 * view surface; with a session, it goes straight to that session's controller. Every size change
 * is recorded in SurfaceSizeResolver. Destroying the surface, or calling
 * TexturePlatformView.dispose, runs detach, which clears the surface again.
 */
package unnamed;

import android.view.SurfaceHolder;

/**
 * Hands a native view's surface to the texture's player while it exists (viewSurface), and takes it
 * back when it goes.
 */
public final class SurfaceHolderCallback implements SurfaceHolder.Callback {
    public final TextureEntry entry;
    public final int viewId;

    public final SurfaceSession session;

    public SurfaceHolderCallback(TextureEntry entry, int viewId) {
        this.entry = entry;
        this.viewId = viewId;
        // A null session sends every callback down the texture-entry path.
        this.session = null;
    }

    /** Kind 1: a protected view's surface goes to its controller instead. */
    public SurfaceHolderCallback(int kind, SurfaceSession session) {
        this.entry = null;
        this.viewId = session.viewId;
        this.session = session;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (session != null) {
            session.controller.setSurface(holder.getSurface());
        } else {
            entry.setViewSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The size is recorded for both paths and keyed by the surface itself.
        SurfaceSizeResolver.instance.record(holder.getSurface(), width, height);
        if (session == null) {
            // Only the entry path sets the surface again when its size changes. The controller
            // keeps the surface it was given at creation.
            entry.setViewSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        detach();
    }

    void detach() {
        if (session != null) {
            // A controller that has already been released is left alone, so detaching after a
            // release does nothing on that path.
            if (!session.controller.released) {
                session.controller.setSurface(null);
            }
        } else {
            entry.setViewSurface(null);
        }
    }
}
