/*
 * Checks that SyncedVideoRenderer keeps back a decode-only buffer that starts exactly at the edge
 * of its skip window. Recorder stands in for the Tunnel and logs the start time and byte count of
 * everything that reaches it. The test asserts that nothing arrives even though the renderer
 * accepts the buffer.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RendererTest {
    /** Records what reaches the audio output: start time and bytes. */
    static final class Recorder implements Tunnel {
        /**
         * Each entry is {presentation time in µs, bytes remaining in the buffer}.
         */
        final List<long[]> written = new ArrayList<>();

        @Override public boolean handleBuffer(ByteBuffer buffer, long presentationTimeUs, int count) {
            written.add(new long[]{presentationTimeUs, buffer.remaining()});
            // Always accepts the whole buffer, so a missing entry can only mean the renderer never
            // passed the buffer on.
            return true;
        }

        @Override public void flush() {
        }
    }

    /**
     * Sends one buffer of frames × 4 bytes at timeUs, with every other argument fixed and a format
     * from an empty CaptionFormatBuilder, and returns what the renderer reports. With 1024 frames
     * the buffer holds 4096 bytes.
     */
    private static boolean output(SyncedVideoRenderer renderer, long timeUs, int frames, boolean decodeOnly) throws Exception {
        return renderer.handleOutputBuffer(0, 0, null, ByteBuffer.allocate(frames * 4), 0, 0, 1, timeUs, decodeOnly, false,
                new CaptionFormat(new CaptionFormatBuilder()));
    }

    @Test
    public void buffersBeyondTheSkipWindowStayDecodeOnly() throws Exception {
        Recorder recorder = new Recorder();
        TunnelControl sink = new TunnelControl(recorder, new SkipWindow(10_000L));
        sink.configure(48_000, 4);
        SyncedVideoRenderer renderer = new SyncedVideoRenderer(sink, null, null, null, null, null, false);
        renderer.onResetPosition(1_000_000L, false, false);
        // 990000 µs is 10000 µs before the reset position of 1000000, the width given to
        // SkipWindow; the decode-only buffer is reported handled (true), yet the recorder stays
        // empty.
        assertTrue(output(renderer, 990_000L, 1024, true));
        assertEquals(0, recorder.written.size());
    }
}
