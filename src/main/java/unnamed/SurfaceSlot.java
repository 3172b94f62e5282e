/*
 * Creates a PlaceholderSurface, secure or not as asked, together with a SurfaceInfo that is not
 * attached. release frees that placeholder and nothing else.
 */
package unnamed;

/** A surface the controller owns: the placeholder the decoder renders to until the output is accepted. */
public final class SurfaceSlot {
    public final boolean secure;
    public final Object surface;
    public final Object info;

    public SurfaceSlot(android.content.Context context, boolean secure) {
        this.secure = secure;
        this.surface = new PlaceholderSurface(secure);
        this.info = new SurfaceInfo(-1L, false);
    }

    public void release() {
        ((PlaceholderSurface) surface).release();
    }
}
