package unnamed;

/** Kind 0 tells a sink listener that the first frame was rendered. */
public final class ov1 implements Runnable {
    public final wp2 target;
    public final int kind;

    public ov1(wp2 target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.kind == 0) {
            this.target.a();
        }
    }
}
