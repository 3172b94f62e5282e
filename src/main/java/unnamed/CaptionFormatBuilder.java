package unnamed;

import java.util.List;

/** The fields of a CaptionFormat being built. */
public final class CaptionFormatBuilder {
    public String sampleMimeType;
    public String language;
    public int accessibilityChannel = -1;
    public List initializationData;
}
