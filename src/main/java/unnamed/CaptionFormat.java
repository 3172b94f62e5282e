/*
 * Stores a track format's fields immutably, copied from a CaptionFormatBuilder. toBuilder copies
 * them back, so a variant is made by changing the builder and constructing again. mergeFormat uses
 * that round trip to fill gaps from the manifest's format. equals compares fifteen of the fields.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

/** A track's format, built with CaptionFormatBuilder. */
public final class CaptionFormat {
    public final String id;
    public final String label;
    public final String language;
    public final int selectionFlags;
    public final String sampleMimeType;
    public final int accessibilityChannel;
    public final List initializationData;
    public final int channelCount;
    public final int sampleRate;
    public final String containerMimeType;
    public final String codecs;
    public final int bitrate;
    public final int width;
    public final int height;
    public final CoverageKind kind;
    public final CompositeTimeline timeline;
    public final DrmInitData drmInitData;
    public final float frameRate;
    public final float pixelRatio;
    public final int rotationDegrees;

    /** A format that holds only its DRM init data (null for clear content). */
    public CaptionFormat(DrmInitData drmInitData) {
        // Every other field takes the builder's defaults.
        this(withDrmInitData(drmInitData));
    }

    private static CaptionFormatBuilder withDrmInitData(DrmInitData drmInitData) {
        CaptionFormatBuilder builder = new CaptionFormatBuilder();
        builder.drmInitData = drmInitData;
        return builder;
    }

    public CaptionFormat(CaptionFormatBuilder builder) {
        this.id = builder.id;
        this.label = builder.label;
        this.language = builder.language;
        this.selectionFlags = builder.selectionFlags;
        this.sampleMimeType = builder.sampleMimeType;
        this.accessibilityChannel = builder.accessibilityChannel;
        // The list reference is shared with the builder, not copied.
        this.initializationData = builder.initializationData;
        this.channelCount = builder.channelCount;
        this.sampleRate = builder.sampleRate;
        this.containerMimeType = builder.containerMimeType;
        this.codecs = builder.codecs;
        this.bitrate = builder.bitrate;
        this.width = builder.width;
        this.height = builder.height;
        this.kind = builder.kind;
        this.timeline = builder.timeline;
        this.drmInitData = builder.drmInitData;
        this.frameRate = builder.frameRate;
        this.pixelRatio = builder.pixelRatio;
        this.rotationDegrees = builder.rotationDegrees;
    }

    /** This format completed from the manifest's format of the same track: its id, label, and what this one lacks. */
    public CaptionFormat mergeFormat(CaptionFormat manifestFormat) {
        if (this == manifestFormat) {
            // Merging a format with itself changes nothing, so it is returned as it is.
            return this;
        }
        CaptionFormatBuilder builder = toBuilder();
        // The id always comes from the manifest, and the label prefers the manifest's. Language,
        // bitrate, codecs and frameRate keep this format's value unless it is unset.
        builder.id = manifestFormat.id;
        builder.label = manifestFormat.label != null ? manifestFormat.label : label;
        builder.language = language != null ? language : manifestFormat.language;
        // Flags are combined: 1 here and 4 in the manifest give 5.
        builder.selectionFlags = selectionFlags | manifestFormat.selectionFlags;
        // -1 marks an unset bitrate: -1 here with 800000 in the manifest gives 800000, while
        // 500000 here stays 500000.
        builder.bitrate = bitrate != -1 ? bitrate : manifestFormat.bitrate;
        builder.codecs = codecs != null ? codecs : manifestFormat.codecs;
        // frameRate uses -1 the same way. Fields not set here, such as width and sampleMimeType,
        // come only from this format through toBuilder.
        builder.frameRate = frameRate != -1 ? frameRate : manifestFormat.frameRate;
        return new CaptionFormat(builder);
    }

    public CaptionFormatBuilder toBuilder() {
        CaptionFormatBuilder builder = new CaptionFormatBuilder();
        builder.id = id;
        builder.label = label;
        builder.language = language;
        builder.selectionFlags = selectionFlags;
        builder.sampleMimeType = sampleMimeType;
        builder.accessibilityChannel = accessibilityChannel;
        // Shares the initialization data list with this format.
        builder.initializationData = initializationData;
        builder.channelCount = channelCount;
        builder.sampleRate = sampleRate;
        builder.containerMimeType = containerMimeType;
        builder.codecs = codecs;
        builder.bitrate = bitrate;
        builder.width = width;
        builder.height = height;
        builder.kind = kind;
        builder.timeline = timeline;
        builder.drmInitData = drmInitData;
        builder.frameRate = frameRate;
        builder.pixelRatio = pixelRatio;
        builder.rotationDegrees = rotationDegrees;
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CaptionFormat)) {
            return false;
        }
        CaptionFormat that = (CaptionFormat) other;
        // timeline, drmInitData, frameRate, pixelRatio and rotationDegrees are left out, so
        // formats that differ only in those are equal.
        return Objects.equals(id, that.id) && Objects.equals(label, that.label) && Objects.equals(language, that.language)
                && selectionFlags == that.selectionFlags && Objects.equals(sampleMimeType, that.sampleMimeType)
                && accessibilityChannel == that.accessibilityChannel && Objects.equals(initializationData, that.initializationData)
                && channelCount == that.channelCount && sampleRate == that.sampleRate
                && Objects.equals(containerMimeType, that.containerMimeType) && Objects.equals(codecs, that.codecs)
                && bitrate == that.bitrate && width == that.width && height == that.height && kind == that.kind;
    }

    @Override
    public int hashCode() {
        // Hashes only fields that equals also compares, which keeps equal formats hashing alike.
        return Objects.hash(id, label, language, selectionFlags, sampleMimeType, accessibilityChannel);
    }
}
