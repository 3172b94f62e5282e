/*
 * Tests VideoDecoder against Robolectric's ShadowMediaCodec. addCodec registers each decoder name
 * both for codec choice, through CodecChoiceTest, and as a shadow codec that copies input to
 * output. The tests cover a surface switch, draining at end of stream, refusal of a software
 * decoder or an incomplete H.264 config with a DrmException code, and a cancel check that stops
 * queueing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

@RunWith(RobolectricTestRunner.class)
public class VideoDecoderTest {
    private static final byte[] SPS_PPS = {0, 0, 0, 1, 0x67, 0x42, 0, 0, 0, 1, 0x68, (byte) 0xce};
    private static final EncoderParams STREAM = new EncoderParams(VideoCodec.H264, 1280, 720, 30.0);

    private static void addCodec(String name, boolean hardware) {
        CodecChoiceTest.addAvcDecoder(name, hardware);
        // The shadow codec gets 1024-byte input and output buffers, and each output buffer is a
        // copy of its input.
        ShadowMediaCodec.addDecoder(name, new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> out.put(in)));
    }

    /** Nothing in the app switches a decoder's surface yet (SoftwareEngineTest decodes, seeks and closes through the plug-in). */
    @Test
    public void switchesSurface() throws Exception {
        addCodec("c2.vendor.avc.decoder", true);
        Surface surface = new Surface(new SurfaceTexture(1));
        VideoDecoder decoder = new VideoDecoder(STREAM, surface, "c2.vendor.avc.decoder", SPS_PPS, () -> false,
                CodecInfoFlags.HARDWARE_REQUIRED);
        Surface other = new Surface(new SurfaceTexture(2));
        // A switch to another surface is refused when the name check returns false. A switch back
        // to the original surface at 3 s is accepted when it returns true, and sets
        // surfaceSwitched.
        assertFalse(decoder.switchSurface(other, 0L, name -> false));
        assertTrue(decoder.switchSurface(surface, 3_000_000L, name -> true));
        assertTrue(decoder.surfaceSwitched);
        // After a reconfiguring switch the end of stream is not waited for.
        assertFalse(decoder.signalEndOfStream());
        decoder.close();
    }

    /** Nothing in the app signals a decoder's end of stream yet. */
    @Test
    public void endOfStreamDrainsTheCodec() throws Exception {
        addCodec("c2.vendor.avc.decoder", true);
        VideoDecoder decoder = new VideoDecoder(STREAM, new Surface(new SurfaceTexture(1)), "c2.vendor.avc.decoder",
                new byte[0], () -> false, CodecInfoFlags.HARDWARE_PREFERRED);
        // Three bytes are queued first, so end of stream follows real input.
        decoder.queueInput(new byte[]{1, 2, 3}, 0L, 0);
        decoder.signalEndOfStream();
        assertTrue(decoder.endOfStream);
        // Once endOfStream is set, a second signal returns false.
        assertFalse(decoder.signalEndOfStream());
        decoder.close();
    }

    @Test
    public void refusesSoftwareDecoders() throws Exception {
        // Registered with hardware false, so even HARDWARE_PREFERRED refuses it with
        // DECODER_UNAVAILABLE rather than falling back to it.
        addCodec("c2.android.avc.decoder", false);
        try {
            new VideoDecoder(STREAM, null, "c2.android.avc.decoder", SPS_PPS, () -> false, CodecInfoFlags.HARDWARE_PREFERRED);
            fail();
        } catch (DrmException e) {
            assertEquals(DrmErrorCode.DECODER_UNAVAILABLE, e.code);
        }
    }

    @Test
    public void refusesAnH264ConfigWithoutPps() throws Exception {
        addCodec("c2.vendor.avc.decoder", true);
        try {
            // This config is only the part of SPS_PPS before its second start code, and
            // construction must fail with DECODER_UNSUPPORTED.
            new VideoDecoder(STREAM, null, "c2.vendor.avc.decoder", new byte[]{0, 0, 0, 1, 0x67, 0x42}, () -> false,
                    CodecInfoFlags.HARDWARE_REQUIRED);
            fail();
        } catch (DrmException e) {
            assertEquals(DrmErrorCode.DECODER_UNSUPPORTED, e.code);
        }
    }

    @Test
    public void cancelStopsQueueing() throws Exception {
        addCodec("c2.vendor.avc.decoder", true);
        // The cancel check always returns true, so the first queueInput throws
        // CancellationException; close must still succeed afterwards.
        VideoDecoder decoder = new VideoDecoder(STREAM, null, "c2.vendor.avc.decoder", SPS_PPS, () -> true,
                CodecInfoFlags.HARDWARE_REQUIRED);
        try {
            decoder.queueInput(new byte[]{1}, 0L, 0);
            fail();
        } catch (java.util.concurrent.CancellationException expected) {
        }
        decoder.close();
    }
}
