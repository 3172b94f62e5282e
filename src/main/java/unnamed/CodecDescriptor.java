/*
 * Describes one decoder as immutable values: its name, whether it runs in hardware, the flag kept
 * in isAlias, the canonical name it maps to, and the MIME types it accepts. The type list is
 * stored as given, and nothing is checked here.
 */
package unnamed;

import java.util.List;

/** One decoder as MediaCodecList describes it (isAlias holds the software-only flag). */
public final class CodecDescriptor {
    public final String name;
    public final boolean isHardware;
    public final boolean isAlias;
    public final String canonicalName;
    public final List<String> supportedTypes;

    public CodecDescriptor(String name, boolean isHardware, boolean isAlias, String canonicalName, List<String> supportedTypes) {
        this.name = name;
        this.isHardware = isHardware;
        this.isAlias = isAlias;
        this.canonicalName = canonicalName;
        this.supportedTypes = supportedTypes;
    }
}
