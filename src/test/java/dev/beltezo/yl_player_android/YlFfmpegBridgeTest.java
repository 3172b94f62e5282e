/*
 * Drives the native ffmpeg bridge over generated one-second clips. Each test opens a byte source,
 * configures a software or hardware decoder on a stream index, and pulls packets with readPacket
 * until it returns null. The handle from open is the state that every later call takes, so it is
 * always closed in finally. The software video decoder can be tied to a decode budget that counts
 * the frames it holds.
 */
package dev.beltezo.yl_player_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.AudioCodec;
import unnamed.DecodeBudgetLimits;
import unnamed.DecodeBudgetPool;
import unnamed.DrmErrorCode;
import unnamed.DrmException;
import unnamed.NativeDecoder;
import unnamed.PendingFrame;
import unnamed.StreamInfo;
import unnamed.StreamType;

public class YlFfmpegBridgeTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void opensListsDecodesAndSeeks() throws Exception {
    NativeDecoder media = YlFfmpegBridge.open(TestMedia.source(TestMedia.mp4(folder.getRoot(), false)));
    try {
      StreamInfo video = media.info.streams.get(0);
      StreamInfo audio = media.info.streams.get(1);
      assertEquals(StreamType.VIDEO, video.type);
      assertEquals(AudioCodec.H264, video.codec);
      assertEquals(160, video.width);
      assertEquals(AudioCodec.AAC, audio.codec);
      assertTrue(media.info.durationUs > 900_000L && media.info.seekable);

      assertTrue(YlFfmpegBridge.nativeConfigureSoftwareAudio(media.handle, audio.index));
      assertTrue(YlFfmpegBridge.configureSoftwareVideo(media.handle, video.index, null));
      int pcmBytes = 0;
      PendingFrame packet;
      // Every packet goes to both decoders, so each must accept packets of the other stream, and
      // decodeAudio must return an array for every packet.
      while ((packet = YlFfmpegBridge.readPacket(media.handle)) != null) {
        pcmBytes += YlFfmpegBridge.decodeAudio(media.handle, packet).length;
        YlFfmpegBridge.decodeVideo(media.handle, packet);
      }
      // About one second of 16-bit mono at 44.1 kHz.
      assertTrue(String.valueOf(pcmBytes), pcmBytes > 70_000 && pcmBytes < 100_000);
      // The last decoded video frame is still waiting, so a render succeeds.
      assertTrue(YlFfmpegBridge.nativeRenderSoftwareVideoFrame(media.handle));

      assertTrue(YlFfmpegBridge.seek(media.handle, 500_000L));
      // The flush after the seek drops the waiting frame, so the render that follows finds
      // nothing.
      YlFfmpegBridge.nativeFlush(media.handle);
      assertFalse(YlFfmpegBridge.nativeRenderSoftwareVideoFrame(media.handle));
      packet = YlFfmpegBridge.readPacket(media.handle);
      // Keyframes fall every 200 ms, so the nearest one at or before 500 ms is at 400 ms; the
      // wider window allows for the first packet being audio or landing a little away from that
      // keyframe.
      assertTrue(packet.ptsUs >= 300_000L && packet.ptsUs <= 600_000L);
    } finally {
      YlFfmpegBridge.close(media.handle);
    }
  }

  @Test
  public void softwareVideoHoldsDecodedFramesInTheBudgetUntilShown() throws Exception {
    NativeDecoder media = YlFfmpegBridge.open(TestMedia.source(TestMedia.mp4(folder.getRoot(), false)));
    DecodeBudgetPool pool = new DecodeBudgetPool();
    // Two held frames of 28,800 bytes stay far below the 1 MiB byte limit.
    YlSoftwareDecodeBudget budget = new YlSoftwareDecodeBudget(new DecodeBudgetLimits(1L << 20, 2, 10L), pool);
    try {
      assertTrue(YlFfmpegBridge.configureSoftwareVideo(media.handle, 0, budget));
      int waiting = 0;
      while (waiting < 2) {
        // decodeVideo returns how many decoded frames are waiting, and the loop stops once two are
        // held.
        waiting = YlFfmpegBridge.decodeVideo(media.handle, YlFfmpegBridge.readPacket(media.handle));
      }
      // 160x120 YUV 4:2:0 is 28,800 bytes a frame.
      assertEquals(57_600L, pool.usedBytes);
      assertTrue(YlFfmpegBridge.nativeRenderSoftwareVideoFrame(media.handle));
      assertEquals(1, pool.usedFrames);
      // With one frame still held, decoding continues until the budget refuses a frame and
      // decodeVideo throws.
      DrmException refused = assertThrows(DrmException.class, () -> {
        while (true) {
          YlFfmpegBridge.decodeVideo(media.handle, YlFfmpegBridge.readPacket(media.handle));
        }
      });
      assertEquals(DrmErrorCode.RESOURCE_EXHAUSTED, refused.code);
    } finally {
      YlFfmpegBridge.close(media.handle);
    }
    // Closing the handle returns every frame it still held to the pool.
    assertEquals(0, pool.usedFrames);
  }

  @Test
  public void hardwareVideoGetsAnnexBConfigAndPackets() throws Exception {
    NativeDecoder media = YlFfmpegBridge.open(TestMedia.source(TestMedia.mp4(folder.getRoot(), false)));
    try {
      assertTrue(YlFfmpegBridge.nativeConfigureHardwareVideo(media.handle, 0));
      // The config is in Annex B form: a four-byte start code, then 0x67, the first byte of an
      // H.264 sequence parameter set.
      byte[] config = YlFfmpegBridge.nativeHardwareCodecConfig(media.handle);
      assertArrayEquals(new byte[] {0, 0, 0, 1, 0x67}, Arrays.copyOf(config, 5));
      PendingFrame packet = YlFfmpegBridge.readPacket(media.handle);
      // Audio packets are skipped until the first packet of track 0, the video stream.
      while (packet.trackIndex != 0) {
        packet = YlFfmpegBridge.readPacket(media.handle);
      }
      assertTrue(packet.isKeyFrame);
      // Hardware packets also begin with a start code in place of the length prefix that MP4
      // stores.
      assertArrayEquals(new byte[] {0, 0, 0, 1}, Arrays.copyOf(packet.data, 4));
    } finally {
      YlFfmpegBridge.close(media.handle);
    }
  }
}
