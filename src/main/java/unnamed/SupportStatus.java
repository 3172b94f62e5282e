/*
 * Three compatibility verdicts, carried as SupportResult.status alongside the backend and the
 * error.
 */
package unnamed;

/** A compatibility verdict. */
public enum SupportStatus {
    COMPATIBLE,
    REQUIRES_INSPECTION,
    INCOMPATIBLE
}
