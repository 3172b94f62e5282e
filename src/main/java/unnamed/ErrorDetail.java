/*
 * An immutable pair of an error code and the throwable behind it.
 */
package unnamed;

/** An error's code and its cause. */
public final class ErrorDetail {
    public final DrmErrorCode code;
    public final Throwable cause;

    public ErrorDetail(DrmErrorCode code, Throwable cause) {
        this.code = code;
        this.cause = cause;
    }
}
