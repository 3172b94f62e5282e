/*
 * Stores its constructor arguments in fields typed as Object, so readers must cast them back.
 */
package unnamed;

/** An elementary stream's entry in a program map: language, role flags, subtitle infos and descriptor bytes. */
public final class TsPacketContext {
    public final Object descriptor;
    public final int roleFlags;
    public final Object descriptors;
    public final Object sectionData;

    public TsPacketContext(String language, int roleFlags, java.util.List subtitleInfos, byte[] descriptorBytes) {
        // Field names do not match the arguments: language goes to descriptor, subtitleInfos to
        // descriptors, and the descriptor bytes to sectionData.
        this.descriptor = language;
        this.roleFlags = roleFlags;
        this.descriptors = subtitleInfos;
        this.sectionData = descriptorBytes;
    }

    /**
     * Returns roleFlags under a different name.
     */
    public int getOutput() {
        return roleFlags;
    }
}
