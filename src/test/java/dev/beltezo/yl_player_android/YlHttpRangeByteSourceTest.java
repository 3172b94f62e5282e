package dev.beltezo.yl_player_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.ManifestListener;
import unnamed.MediaClient;
import unnamed.NativeDecoder;
import unnamed.Options;
import unnamed.PendingFrame;
import unnamed.StreamType;
import unnamed.Transport;
import unnamed.UnexpectedResponseException;

public class YlHttpRangeByteSourceTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private static MediaClient client(String url, Options options, Transport transport) {
    ManifestListener manifest = new ManifestListener(HttpUrl.get(url), Collections.emptyMap(), Collections.emptyMap(), false);
    return new MediaClient(manifest, options, null, null, transport, 0);
  }

  @Test(timeout = 120_000)
  public void opensDemuxesAndSeeksMediaOverLoopbackRanges() throws Exception {
    byte[] media = Files.readAllBytes(TestMedia.mp4(folder.getRoot(), false).toPath());
    try (RangeServer server = new RangeServer(media, 0)) {
      String url = server.url("/media.mp4");
      Transport transport = new Transport();
      NativeDecoder opened = YlFfmpegBridge.open(new YlFailureRecordingByteSource(
          new YlHttpRangeByteSource(url, client(url, null, transport), null)));
      try {
        assertEquals(StreamType.VIDEO, opened.info.streams.get(0).type);
        assertTrue(opened.info.seekable);
        assertTrue(YlFfmpegBridge.seek(opened.handle, 800_000L));
        PendingFrame packet = YlFfmpegBridge.readPacket(opened.handle);
        assertTrue(packet.ptsUs >= 600_000L);
      } finally {
        YlFfmpegBridge.close(opened.handle);
      }
      assertEquals("bytes=0-", server.ranges.get(0));
      assertTrue(server.ranges.toString(), server.ranges.size() > 1);
      assertTrue(transport.bytesTransferred.get() > 0);
    }
  }

  @Test(timeout = 120_000)
  public void missingMediaFailsWithTheRecordedHttpError() throws Exception {
    try (RangeServer server = new RangeServer(new byte[10], 0)) {
      String url = server.url("/absent.mp4");
      YlFailureRecordingByteSource source = new YlFailureRecordingByteSource(
          new YlHttpRangeByteSource(url, client(url, null, null), null));
      IOException thrown = assertThrows(IOException.class, () -> YlFfmpegBridge.open(source));
      assertSame(source.getFailure(), thrown);
      assertEquals(404, ((UnexpectedResponseException) thrown).code);
    }
  }

  @Test(timeout = 120_000)
  public void managedBodyResumesFromTheFirstMissingByteAndUnmanagedFails() throws Exception {
    byte[] content = new byte[100_000];
    new java.util.Random(1).nextBytes(content);
    try (RangeServer server = new RangeServer(content, 30_000)) {
      String url = server.url("/media.mp4");
      try (Response response = client(url, new Options(4, 2), null).attach(new Request.Builder().url(url).build()).execute()) {
        assertArrayEquals(content, response.body().bytes());
      }
      assertEquals("bytes=30000-", server.ranges.get(1));
    }
    try (RangeServer server = new RangeServer(content, 30_000)) {
      String url = server.url("/media.mp4");
      try (Response response = client(url, null, null).attach(new Request.Builder().url(url).build()).execute()) {
        assertThrows(IOException.class, () -> response.body().bytes());
      }
      assertEquals(1, server.ranges.size());
    }
  }
}
