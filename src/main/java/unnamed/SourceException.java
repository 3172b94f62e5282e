/*
 * A RuntimeException that carries an int code in a public nested Cause.
 */
package unnamed;

/** A source error with its coded cause. */
public class SourceException extends RuntimeException {
    public static final class Cause {
        public final int code;

        public Cause(int code) {
            this.code = code;
        }
    }

    /**
     * A separate field: only the message goes to super, so Throwable.getCause() stays null.
     */
    public final Cause cause;

    public SourceException(String message, int code) {
        super(message);
        this.cause = new Cause(code);
    }
}
