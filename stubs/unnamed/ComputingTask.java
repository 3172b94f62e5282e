package unnamed;

/**
 * Stands in for Play-services' internal future task (not served here): run() calls compute() once
 * and keeps its value or failure for later readers. Nothing is sent anywhere.
 */
public abstract class ComputingTask implements Runnable {
    public final boolean interruptible;
    public Object value;
    public Throwable failure;
    public boolean done;

    public ComputingTask(boolean interruptible, Object value, Object unused) {
        this.interruptible = interruptible;
        this.value = value;
    }

    public abstract Object compute();

    @Override
    public final synchronized void run() {
        if (done) return;
        try {
            value = compute();
        } catch (RuntimeException e) {
            failure = e;
        }
        done = true;
    }
}
