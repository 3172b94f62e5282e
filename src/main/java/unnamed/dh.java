package unnamed;

/** Kind 13 hands a video-graph error to a sink listener. */
public final class dh implements Runnable {
    public final SinkListenerEntry entry;
    public final VideoSinkListener target;
    public final bp2 error;
    public final int kind;

    public dh(SinkListenerEntry entry, VideoSinkListener target, bp2 error, int kind) {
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
