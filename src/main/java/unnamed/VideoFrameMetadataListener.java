/*
 * A per-frame callback given the presentation time in microseconds, the release time in
 * nanoseconds, and both formats.
 */
package unnamed;

import android.media.MediaFormat;

/** Media3's VideoFrameMetadataListener. */
public interface VideoFrameMetadataListener {
    void onVideoFrameAboutToBeRendered(long presentationTimeUs, long releaseTimeNs, CaptionFormat format, MediaFormat mediaFormat);
}
