package unnamed;

import java.security.GeneralSecurityException;

/** Reports failures by throwing them. */
public final class ErrorReporter {
    private ErrorReporter() {}

    /** Throws a GeneralSecurityException whose message is the three parts joined. */
    public static void fail(String prefix, Object subject, String suffix) throws GeneralSecurityException {
        throw new GeneralSecurityException(prefix + subject + suffix);
    }
}
