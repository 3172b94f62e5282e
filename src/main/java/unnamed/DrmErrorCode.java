package unnamed;

/** Player error codes. */
public enum DrmErrorCode {
    DECODER_UNAVAILABLE,
    DECODER_UNSUPPORTED,
    INVALID_SOURCE,
    UNSUPPORTED_BUFFERING
}
