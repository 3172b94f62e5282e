/*
 * Wraps a Callable and returns its result cast to String. Checked exceptions come back wrapped in
 * RuntimeException, and a non-String result fails with ClassCastException.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CallableStringTask extends ComputingTask {
    public final Callable callable;

    public CallableStringTask(Callable callable) {
        super(false, null, null);
        this.callable = callable;
    }

    @Override
    public final String compute() {
        try {
            return (String) this.callable.call();
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }
}
