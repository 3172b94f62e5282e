/*
 * A static helper for reading packed support flags.
 */
package unnamed;

/** Reads a renderer's format support flags. */
public final class RendererSupport {
    private RendererSupport() {
    }

    /** Handled (4), or exceeding the capabilities (3) when that is allowed. */
    public static boolean isFormatSupported(int support, boolean allowExceedsCapabilities) {
        // The low three bits hold the support level: 0x14 masks to 4 and counts as supported,
        // while 3 counts only when allowed.
        int formatSupport = support & 7;
        return formatSupport == 4 || (allowExceedsCapabilities && formatSupport == 3);
    }
}
