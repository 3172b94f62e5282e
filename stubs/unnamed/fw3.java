package unnamed;

/**
 * Stands in for Play-services' internal future task (not served here): run() computes h() once
 * and keeps its value or failure for later readers. Nothing is sent anywhere.
 */
public abstract class fw3 implements Runnable {
    public final boolean interruptible;
    public Object value;
    public Throwable failure;
    public boolean done;

    public fw3(boolean interruptible, Object value, Object unused) {
        this.interruptible = interruptible;
        this.value = value;
    }

    public abstract Object h();

    @Override
    public final synchronized void run() {
        if (done) return;
        try {
            value = h();
        } catch (RuntimeException e) {
            failure = e;
        }
        done = true;
    }
}
