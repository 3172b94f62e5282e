package unnamed;

/** An error's code and its cause. */
public final class ErrorDetail {
    public final ErrorCode code;
    public final Throwable cause;

    public ErrorDetail(ErrorCode code, Throwable cause) {
        this.code = code;
        this.cause = cause;
    }
}
