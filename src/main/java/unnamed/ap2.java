package unnamed;

import android.media.MediaFormat;

/** Media3's VideoFrameMetadataListener. */
public interface ap2 {
    void b(long presentationTimeUs, long releaseTimeNs, CaptionFormat format, MediaFormat mediaFormat);
}
