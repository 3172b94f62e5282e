/*
 * Builds an ErrorInfo from a DrmException's code: its category, its key, its enum name, and
 * whether RetryableErrors.CODES contains it.
 */
package unnamed;

/** Classifies a player error: its domain, key, name as message, and whether a retry may help. */
public final class ErrorClassifier {
    private ErrorClassifier() {
    }

    public static ErrorInfo classify(DrmException error) {
        DrmErrorCode code = error.code;
        return new ErrorInfo(code.getCategory(), code.getKey(), code.name(), RetryableErrors.CODES.contains(code));
    }
}
