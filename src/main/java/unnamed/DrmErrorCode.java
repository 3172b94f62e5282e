package unnamed;

/** Error codes the player reports to the host. */
public enum DrmErrorCode {
    RESOURCE_EXHAUSTED,
    DECODER_UNSUPPORTED
}
