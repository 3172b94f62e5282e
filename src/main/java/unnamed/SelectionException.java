/*
 * An unchecked exception for a track selection that fails, carrying a DRM error code beside its
 * message so callers can branch on the code instead of parsing text.
 */
package unnamed;

/** A track selection that cannot be made. */
public final class SelectionException extends RuntimeException {
    public final DrmErrorCode errorCode;

    public SelectionException(DrmErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
