/*
 * Wraps a thrown Throwable so it can travel as an ordinary value.
 */
package unnamed;

/** A call's failure kept as a value. */
public final class CaughtFailure {
    public final Throwable exception;

    public CaughtFailure(Throwable exception) {
        this.exception = exception;
    }
}
