/*
 * A raising helper. raise never returns; it always throws a DrmException built from the code and
 * cause.
 */
package unnamed;

/** Throws the app's DRM exception. */
public final class Failures {
    private Failures() {
    }

    /** Throws the app's exception for a code. */
    public static void raise(DrmErrorCode code, Throwable cause) {
        throw new DrmException(code, cause);
    }
}
