/*
 * An unchecked exception that adds an int status code to the usual message and cause; the code
 * never changes after construction.
 */
package unnamed;

/** An error with a status code, message and cause (a Play-services ApiException). */
public class CodedException extends RuntimeException {
    public final int code;

    public CodedException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
