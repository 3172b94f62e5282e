/*
 * For example, OMX.google.h264.decoder gives false, and names without the OMX. prefix are never
 * reported.
 */
package unnamed;

/** Decoders that cannot switch output surface in place: the vendor OMX ones. */
public final class DecoderNames {
    private DecoderNames() {
    }

    public static boolean requiresReset(String name) {
        return name.startsWith("OMX.") && !name.startsWith("OMX.google.");
    }
}
