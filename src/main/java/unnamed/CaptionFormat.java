package unnamed;

import java.util.List;

/** A track's format, built with CaptionFormatBuilder. */
public final class CaptionFormat {
    public final String sampleMimeType;
    public final String language;
    public final int accessibilityChannel;
    public final List initializationData;

    public CaptionFormat(CaptionFormatBuilder builder) {
        this.sampleMimeType = builder.sampleMimeType;
        this.language = builder.language;
        this.accessibilityChannel = builder.accessibilityChannel;
        this.initializationData = builder.initializationData;
    }
}
