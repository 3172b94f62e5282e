package unnamed;

/** Player error codes. */
public enum DrmErrorCode {
    DECODER_UNAVAILABLE,
    DECODER_UNSUPPORTED
}
