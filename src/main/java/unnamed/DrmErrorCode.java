package unnamed;

/** Error codes the player reports to the host. */
public enum DrmErrorCode {
    INVALID_SOURCE,
    UNSUPPORTED_BUFFERING,
    RESOURCE_EXHAUSTED,
    DECODER_UNSUPPORTED
}
