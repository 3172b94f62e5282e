/*
 * Drives SurfaceVideoRenderer with a Robolectric surface whose size is recorded in
 * SurfaceSizeResolver, and with a CoverageRegistry whose value decides what enabling installs as
 * video effects. The first test follows the output resolution as the surface is resized and as
 * size messages arrive. It also checks that the effects are cleared once no size is configured.
 * The second checks that a queued action waits until input has gone quiet, and that readiness
 * lasts only a short while after that.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.Surface;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class SurfaceVideoRendererTest {
    /**
     * The renderer reads this registry when enabled, so each test sets value before calling
     * onEnabled.
     */
    private final CoverageRegistry config = new CoverageRegistry();
    private final SurfaceVideoRenderer renderer = new SurfaceVideoRenderer(new RendererParams(null, null),
            new VideoFrameHelper(new PresentationTimeHandler(), h -> null), config, () -> 0L, () -> false, () -> true,
            new FrameReleaseHelper());
    private final Surface surface = new Surface(new SurfaceTexture(0));

    @Test
    public void configuredSizeSendsTheEffectAndTheSurfaceSize() {
        config.value = new Size(1280, 720);
        SurfaceSizeResolver.instance.record(surface, 1920, 1080);
        // Both tests hand over the surface in a message of type 1 before rendering.
        renderer.handleMessage(1, surface);
        renderer.onEnabled(false, true);
        List effects = (List) renderer.videoEffects;
        assertEquals(1, effects.size());
        assertTrue(effects.get(0) instanceof FlushAction);
        // The resolution follows the surface's recorded 1920×1080, not the configured 1280×720.
        assertEquals(new Size(1920, 1080), renderer.outputResolution);

        // The surface is resized: the next render sends its new size; a negative size asks for it.
        SurfaceSizeResolver.instance.record(surface, 3840, 2160);
        renderer.render(0, 0);
        assertEquals(new Size(3840, 2160), renderer.outputResolution);
        // After both size messages the resolution is still the surface's 3840×2160.
        renderer.handleMessage(14, new Size(640, 360));
        renderer.handleMessage(14, new Size(-1, -1));
        assertEquals(new Size(3840, 2160), renderer.outputResolution);

        // Without a configured size the effects are cleared.
        config.value = null;
        renderer.onEnabled(false, true);
        assertEquals(Collections.emptyList(), renderer.videoEffects);
    }

    @Test
    public void queuedActionsRunOnceInputIsStaleAndKeepTheRendererReadyBriefly() {
        renderer.handleMessage(1, surface);
        List<Integer> ran = new ArrayList<>();
        // The action sits in the queue until a render finds the input old enough.
        renderer.pendingActions.add((Action) () -> ran.add(1));
        // Input counts as just arrived, so the render below must leave the action queued while the
        // renderer stays ready.
        renderer.lastInputTimeMs = SystemClock.elapsedRealtime();
        renderer.render(0, 0);
        assertEquals(0, ran.size());
        assertTrue(renderer.isReady());

        // 700 ms without input is enough for the render to run the action once, and the renderer
        // is still ready.
        ShadowSystemClock.advanceBy(Duration.ofMillis(700));
        renderer.render(0, 0);
        assertEquals(1, ran.size());
        assertTrue(renderer.isReady());
        // 150 ms later, 850 ms after the last input, readiness lapses without any further render.
        ShadowSystemClock.advanceBy(Duration.ofMillis(150));
        assertFalse(renderer.isReady());
    }
}
