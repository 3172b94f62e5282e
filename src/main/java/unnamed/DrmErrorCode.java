package unnamed;

/** Player error codes. */
public enum DrmErrorCode {
    INVALID_SOURCE,
    UNSUPPORTED_BUFFERING
}
