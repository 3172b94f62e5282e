package unnamed;

import java.util.Collections;
import java.util.List;

/** One codec by name, with the MIME types it decodes. */
public final class CodecDescriptor {
    public final String name;
    public final List<String> supportedTypes;

    public CodecDescriptor(String name) {
        this(name, Collections.emptyList());
    }

    public CodecDescriptor(String name, List<String> supportedTypes) {
        this.name = name;
        this.supportedTypes = supportedTypes;
    }
}
