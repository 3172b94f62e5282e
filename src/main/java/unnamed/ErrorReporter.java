package unnamed;

/** Throws the player error for a code. */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(DrmErrorCode code, Throwable cause) {
        throw new DrmException(code, cause);
    }

    public static void reportError() {
        throw new IllegalStateException();
    }
}
