/*
 * A Runnable whose run executes work when it is set and does nothing when work is null; the
 * getters return the public result and exception fields.
 */
package unnamed;

/**
 * A task: run() does its work; once done, getResult() or getException() tell how it ended.
 */
public class PendingTask implements Runnable {
    public Object result;
    public Exception exception;
    public Runnable work;

    @Override
    public void run() {
        if (work != null) {
            work.run();
        }
    }

    public Exception getException() {
        return exception;
    }

    public Object getResult() {
        return result;
    }
}
