package unnamed;

/** Completes a pending result once. */
public final class Completer {
    public Object result;
    public boolean done;

    /**
     * Synchronized, so only the first call wins; later calls return false and leave the first
     * value in place.
     */
    public synchronized boolean complete(Object value) {
        if (done) {
            return false;
        }
        result = value;
        done = true;
        return true;
    }
}
