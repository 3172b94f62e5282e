/*
 * Wraps one untyped job reference, fixed at construction.
 */
package unnamed;

/** The handle of a running job. */
public final class PendingHandle {
    public final Object job;

    public PendingHandle(Object job) {
        this.job = job;
    }
}
