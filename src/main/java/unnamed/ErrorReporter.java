package unnamed;

/** Reports a call's error to its handler as a failed outcome. */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(ResultHandler handler, Exception error) {
        handler.onResult(new Outcome(new Failure(error)));
    }
}
