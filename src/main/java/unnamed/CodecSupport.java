package unnamed;

/** Whether a codec runs in hardware, in software, or nobody says. */
public enum CodecSupport {
    UNKNOWN,
    HARDWARE,
    SOFTWARE
}
