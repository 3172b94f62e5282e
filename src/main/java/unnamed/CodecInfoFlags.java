/*
 * Three levels of decoder choice, from the system default to hardware only.
 */
package unnamed;

/** The decoder the request asks for. */
public enum CodecInfoFlags {
    SYSTEM_DEFAULT,
    HARDWARE_PREFERRED,
    HARDWARE_REQUIRED
}
