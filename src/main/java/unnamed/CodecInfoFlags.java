package unnamed;

/** How strictly a hardware decoder is wanted. */
public enum CodecInfoFlags {
    HARDWARE_PREFERRED,
    HARDWARE_REQUIRED
}
