/*
 * Throws DrmException with INVALID_SOURCE when the uri, the source type or the buffering mode is
 * missing. A null params or buffering throws NullPointerException instead.
 */
package unnamed;

/** Checks that a request carries what every source needs. */
public final class RequestValidator {
    private RequestValidator() {
    }

    public static void validate(MediaRequest request, LoadParams params) throws DrmException {
        if (request.uri == null || request.sourceType == null || params.buffering.mode == null) {
            throw new DrmException(DrmErrorCode.INVALID_SOURCE, null);
        }
    }
}
