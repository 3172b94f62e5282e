/*
 * Collects the fields of a caption format as public fields that callers assign one by one before
 * the format is made; nothing here checks or derives a value.
 */
package unnamed;

import java.util.List;

/** The fields of a CaptionFormat being built. */
public final class CaptionFormatBuilder {
    public String id;
    public String label;
    public String language;
    public int selectionFlags;
    public String sampleMimeType;
    /**
     * Numeric fields start at -1 until assigned, except pixelRatio at 1 and selectionFlags and
     * rotationDegrees at 0; kind starts at NONE and reference fields at null.
     */
    public int accessibilityChannel = -1;
    public List initializationData;
    public int channelCount = -1;
    public int sampleRate = -1;
    public String containerMimeType;
    public String codecs;
    public int bitrate = -1;
    public int width = -1;
    public int height = -1;
    public CoverageKind kind = CoverageKind.NONE;
    public CompositeTimeline timeline;
    public DrmInitData drmInitData;
    public float frameRate = -1;
    public float pixelRatio = 1;
    public int rotationDegrees;
}
