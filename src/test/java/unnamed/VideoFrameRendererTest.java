/*
 * Tests VideoFrameRenderer through a shared VideoFrameHelper. Output formats, plus the crop and
 * colour keys of a MediaFormat, set the helper's geometry, coverage and colour transfer. The
 * helper is handed to the publish callback, recorded in published, when a frame first renders. A
 * second test checks that frames are held before playback starts and released afterwards. It also
 * covers a seek, after which holdEnabled adds a further wait. output() feeds each frame through a
 * codec that records released buffer indexes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.media.MediaFormat;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class VideoFrameRendererTest {
    private final List<VideoFrameHelper> published = new ArrayList<>();
    private final List<Integer> released = new ArrayList<>();
    /**
     * The callback records every helper published and returns null.
     */
    private final VideoFrameHelper helper = new VideoFrameHelper(new PresentationTimeHandler(), h -> {
        published.add((VideoFrameHelper) h);
        return null;
    });
    private boolean holdEnabled;

    /**
     * holdEnabled is read through the lambda at each use, so a test can flip it after building the
     * renderer.
     */
    private VideoFrameRenderer renderer(CoverageRegistry registry) {
        return new VideoFrameRenderer(new RendererParams(null, null), helper, () -> false, registry, () -> 0L, () -> holdEnabled);
    }

    /**
     * Every format is AVC with pixel ratio 1.5 and rotation 90. With no coverage elements the
     * timeline is null, otherwise a CompositeTimeline of them.
     */
    private static CaptionFormat video(int width, int height, TimelineElement... coverage) {
        CaptionFormatBuilder builder = new CaptionFormatBuilder();
        builder.sampleMimeType = "video/avc";
        builder.width = width;
        builder.height = height;
        builder.pixelRatio = 1.5f;
        builder.rotationDegrees = 90;
        builder.timeline = coverage.length == 0 ? null : new CompositeTimeline(coverage);
        return new CaptionFormat(builder);
    }

    /**
     * The index serves as the buffer index and sets the presentation time in 40 ms steps, so index
     * 4 is 160000 µs; the format is always 640×360 without coverage.
     */
    private boolean output(VideoFrameRenderer renderer, int index) {
        return renderer.processOutputBuffer(0, 0, new CodecAdapter() {
            @Override public void releaseOutputBuffer(int i, long t) { released.add(i); }
            @Override public void release() { }
        }, null, index, 0, 1, index * 40_000L, false, false, video(640, 360));
    }

    @Test
    public void outputGeometryAndCoverageReachTheHelper() {
        VideoFrameRenderer renderer = renderer(null);
        ConstantTimeline coverage = new ConstantTimeline(TimeValue.ZERO, TimeUtil.ofTimescale(10, 1));
        // Android crop edges are inclusive, so the coded 1920×1088 frame crops to 1919−0+1 = 1920
        // by 1079−0+1 = 1080.
        MediaFormat media = MediaFormat.createVideoFormat("video/avc", 1920, 1088);
        media.setInteger("crop-left", 0);
        media.setInteger("crop-right", 1919);
        media.setInteger("crop-top", 0);
        media.setInteger("crop-bottom", 1079);
        media.setInteger("color-transfer", 6);
        // The format carries two equal constant timelines (0 to 10/1), and the helper's coverage
        // still equals one of them.
        renderer.onOutputFormatChanged(video(1920, 1080, coverage, new ConstantTimeline(TimeValue.ZERO, TimeUtil.ofTimescale(10, 1))), media);

        VideoGeometry geometry = (VideoGeometry) helper.geometry;
        // The cropped 1920x1080 picture turned by 90 degrees shows as 1080x1920 with the inverse pixel ratio.
        assertEquals(1080, geometry.display.width, 0);
        assertEquals(1920, geometry.display.height, 0);
        assertEquals(1920, geometry.source.width, 0);
        assertEquals(1 / 1.5, geometry.pixelRatio, 1e-6);
        assertEquals(coverage, helper.coverage);
        assertEquals(Integer.valueOf(6), helper.colorTransfer);
        // The output is published when its first frame renders.
        assertTrue(published.isEmpty());
        // With state 2 and a surface, as in the second test, the first frame renders and publishes
        // the helper exactly once.
        renderer.state = 2;
        renderer.outputSurface = new Object();
        output(renderer, 0);
        assertEquals(1, published.size());

        try {
            // The second timeline now ends at 5/1 instead of 10/1, and this format change must
            // throw IllegalStateException.
            renderer.onOutputFormatChanged(video(1920, 1080, coverage, new ConstantTimeline(TimeValue.ZERO, TimeUtil.ofTimescale(5, 1))), null);
            fail();
        } catch (IllegalStateException expected) {
        }
        // A zero-sized format without coverage clears both the geometry and the coverage.
        renderer.onOutputFormatChanged(video(0, 0), null);
        assertNull(helper.geometry);
        assertNull(helper.coverage);
    }

    @Test
    public void firstFrameIsHeldUntilPlaybackStarts() {
        VideoFrameRenderer renderer = renderer(null);
        renderer.outputSurface = new Object();
        renderer.codec = new CodecAdapter() {
            @Override public void releaseOutputBuffer(int i, long t) { }
            @Override public void release() { }
        };
        // In state 1 the first frame is held: output returns false, the renderer still reports
        // ready, and no buffer is released.
        renderer.state = 1;
        assertFalse(output(renderer, 0));
        assertTrue(renderer.isReady());
        assertTrue(released.isEmpty());

        renderer.state = 2;
        // In state 2 the next frame is released to the codec, and renderingAllowed turns false
        // afterwards.
        assertTrue(output(renderer, 1));
        assertEquals(List.of(1), released);
        assertFalse(renderer.renderingAllowed);
        // After a seek the hold applies again, and with the hold enabled frames wait 250 ms more.
        holdEnabled = true;
        renderer.onPositionReset(0, false, false);
        // The hold is measured from the reset. At 249 ms frame 3 is still held, and at 250 ms
        // frame 4 goes out. Held frames 2 and 3 are never released, so released holds only 1 and
        // 4.
        assertFalse(output(renderer, 2));
        ShadowSystemClock.advanceBy(Duration.ofMillis(249));
        assertFalse(output(renderer, 3));
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertTrue(output(renderer, 4));
        assertEquals(List.of(1, 4), released);
    }
}
