package unnamed;

/** Classifies a player error. */
public final class ErrorClassifier {
    private ErrorClassifier() {
    }

    public static ErrorInfo classify(DrmException error) {
        switch (error.code) {
            case INVALID_SOURCE:
                return new ErrorInfo(ErrorDomain.SOURCE, "INVALID_SOURCE", "The source is not valid", false);
            default:
                return new ErrorInfo(ErrorDomain.PLAYBACK, error.code.name(), "The buffering mode is not supported", false);
        }
    }
}
