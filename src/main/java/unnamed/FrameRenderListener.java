/*
 * Holds a final reference to its owning VideoPlayerImpl, set at construction.
 */
package unnamed;

/** The video graph's listener for frames the default sink renders. */
public final class FrameRenderListener {
    public final VideoPlayerImpl owner;

    public FrameRenderListener(VideoPlayerImpl owner) {
        this.owner = owner;
    }
}
