package unnamed;

/** Error codes the player reports to the host. */
public enum DrmErrorCode {
    DECODER_UNAVAILABLE,
    DECODER_UNSUPPORTED,
    INVALID_SOURCE,
    UNSUPPORTED_BUFFERING,
    RESOURCE_EXHAUSTED
}
