/*
 * Reads random bytes through MediaClient from a local range server whose first response stops
 * after 30,000 bytes. With Options the client resumes the body with a second ranged request, and
 * without them the body read fails. client builds the manifest listener and the client for a URL,
 * optionally with a transport that counts the bytes read.
 */
package dev.beltezo.yl_player_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import java.util.Collections;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;

import unnamed.ManifestListener;
import unnamed.MediaClient;
import unnamed.Options;
import unnamed.Transport;

public class YlHttpRangeByteSourceTest {
  private static MediaClient client(String url, Options options, Transport transport) {
    ManifestListener manifest = new ManifestListener(HttpUrl.get(url), Collections.emptyMap(), Collections.emptyMap(), false);
    return new MediaClient(manifest, options, null, null, transport, 0);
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
      // The second request asks for "bytes=30000-", the first byte not yet delivered, and the
      // joined body matches the content exactly.
      assertEquals("bytes=30000-", server.ranges.get(1));
    }
    try (RangeServer server = new RangeServer(content, 30_000)) {
      String url = server.url("/media.mp4");
      Transport transport = new Transport();
      try (Response response = client(url, null, transport).attach(new Request.Builder().url(url).build()).execute()) {
        assertThrows(IOException.class, () -> response.body().bytes());
      }
      // The failed unmanaged body makes no second request, so the server sees only one range.
      assertEquals(1, server.ranges.size());
      // A client given a transport counts the body bytes it reads into it (the players' loads give none).
      assertEquals(30_000L, transport.bytesTransferred.get());
    }
  }
}
