package unnamed;

import java.io.IOException;

/** A load failure of the app's own sources, with its code and whether a retry may help. */
public final class LoadError extends IOException {
    public final DrmErrorCode errorCode;
    public final boolean isTransient;

    public LoadError(DrmErrorCode errorCode, boolean isTransient, String message) {
        super(message);
        this.errorCode = errorCode;
        this.isTransient = isTransient;
    }
}
