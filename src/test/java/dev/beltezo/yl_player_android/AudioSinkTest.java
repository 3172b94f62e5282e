/*
 * Checks AudioSink against real decoded media: one stream's packets are read through
 * YlFfmpegBridge and written to the sink, and the sink's clock base and frame count are checked. A
 * seek and flush must then reset the count, and the next packet written must set a new base. The
 * native handle is closed in finally, whatever the outcome.
 */
package dev.beltezo.yl_player_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AudioSink;
import unnamed.NativeDecoder;
import unnamed.PendingFrame;

@RunWith(RobolectricTestRunner.class)
public class AudioSinkTest {
  @Test
  public void writesDecodedPcmToTheTrackAndFlushRestartsTheClockBase() throws Exception {
    File dir = RuntimeEnvironment.getApplication().getCacheDir();
    NativeDecoder media = YlFfmpegBridge.open(TestMedia.source(TestMedia.mp4(dir, true)));
    try {
      // The second audio stream: 48 kHz.
      AudioSink sink = new AudioSink(media, media.info.streams.get(2));
      assertEquals(48_000, sink.format.getSampleRate());
      for (PendingFrame packet = YlFfmpegBridge.readPacket(media.handle); packet != null;
           packet = YlFfmpegBridge.readPacket(media.handle)) {
        if (packet.trackIndex == 2) {
          sink.write(packet);
          // A write may leave part of a packet pending; draining until nothing is pending gets
          // every frame into the count.
          while (sink.pending.buffer != null) {
            sink.drainPending();
          }
        }
      }
      // AAC starts one priming frame (1024 samples) before zero.
      assertEquals(-21_333L, sink.basePtsUs);
      // 1024 samples at 48,000 Hz is 21,333.3 µs, hence the base of -21,333. About one second of
      // audio should have been written, and the message shows the actual count.
      assertTrue(String.valueOf(sink.writtenFrames), sink.writtenFrames >= 48_000 && sink.writtenFrames < 52_000);

      assertTrue(YlFfmpegBridge.seek(media.handle, 500_000L));
      sink.flush(500_000L);
      // Flush drops the frames counted so far, and the base waits for the next write.
      assertEquals(0L, sink.writtenFrames);
      PendingFrame packet = YlFfmpegBridge.readPacket(media.handle);
      // Skips the other streams' packets that follow the seek.
      while (packet.trackIndex != 2) {
        packet = YlFfmpegBridge.readPacket(media.handle);
      }
      sink.write(packet);
      assertEquals(packet.ptsUs, sink.basePtsUs);
      assertTrue(sink.basePtsUs > 0L);
      sink.close();
      assertNull(sink.audioTrack);
    } finally {
      YlFfmpegBridge.close(media.handle);
    }
  }
}
