/*
 * A runnable that tells a video sink listener its first frame was rendered when kind is 0. For
 * every other kind, run does nothing.
 */
package unnamed;

/** Kind 0 tells a sink listener that the first frame was rendered. */
public final class FirstFrameRenderedTask implements Runnable {
    public final VideoSinkListener target;
    public final int kind;

    public FirstFrameRenderedTask(VideoSinkListener target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.kind == 0) {
            this.target.onFirstFrameRendered();
        }
    }
}
