package unnamed;

import java.security.GeneralSecurityException;

/**
 * Reports failures: throws them (a GeneralSecurityException, or the player error for a code), or
 * reports a call's error to its handler as a failed outcome.
 */
public final class ErrorReporter {
    private ErrorReporter() {}

    /** Throws a GeneralSecurityException whose message is the three parts joined. */
    public static void fail(String prefix, Object subject, String suffix) throws GeneralSecurityException {
        throw new GeneralSecurityException(prefix + subject + suffix);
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
