/*
 * A Runnable that carries an error for one sink listener. run forwards the error to target.onError
 * when kind is 13 and does nothing for any other kind.
 */
package unnamed;

/** Kind 13 hands a video-graph error to a sink listener. */
public final class VideoSinkErrorTask implements Runnable {
    public final SinkListenerEntry entry;
    public final VideoSinkListener target;
    public final VideoFrameProcessingException error;
    public final int kind;

    public VideoSinkErrorTask(SinkListenerEntry entry, VideoSinkListener target, VideoFrameProcessingException error, int kind) {
        this.entry = entry;
        this.target = target;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.kind == 13) {
            this.target.onError(this.error);
        }
    }
}
