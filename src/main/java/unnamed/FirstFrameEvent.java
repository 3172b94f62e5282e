/*
 * An engine event with the surface that showed the first frame and its render time in
 * milliseconds.
 */
package unnamed;

/** The first frame reached an attached output. */
public final class FirstFrameEvent extends YlEngineEvent {
    public final SurfaceInfo surface;
    public final long renderTimeMs;

    public FirstFrameEvent(SurfaceInfo surface, long renderTimeMs) {
        this.surface = surface;
        this.renderTimeMs = renderTimeMs;
    }
}
