package unnamed;

/** Kind 13 hands a video-graph error to a sink listener. */
public final class VideoSinkErrorTask implements Runnable {
    public final pv1 entry;
    public final wp2 target;
    public final VideoFrameProcessingException error;
    public final int kind;

    public VideoSinkErrorTask(pv1 entry, wp2 target, VideoFrameProcessingException error, int kind) {
        this.entry = entry;
        this.target = target;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.kind == 13) {
            this.target.b(this.error);
        }
    }
}
