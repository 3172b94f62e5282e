package unnamed;

/** Throws the player error for a code, or reports a call's error to its handler as a failed outcome. */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(DrmErrorCode code, Throwable cause) {
        throw new DrmException(code, cause);
    }

    public static void report(ResultHandler handler, Exception error) {
        handler.onResult(new Outcome(new Failure(error)));
    }

    public static void reportError() {
        throw new IllegalStateException();
    }
}
