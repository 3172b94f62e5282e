/*
 * Turns an HLS playlist into one continuous byte stream for FFmpeg. The first read loads the
 * playlist, and for a master playlist the highest-bandwidth variant. Each read then drains the
 * current part, opening the init section first and then one segment after another, each with its
 * own HTTP response, and an AES key when the segment has one. A live playlist is reloaded when its
 * segments run out, continuing from the next sequence number. Byte seeks always fail; seekTime
 * moves the next segment instead.
 */
package dev.beltezo.yl_player_android;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Request;
import okhttp3.Response;
import unnamed.HlsByteRange;
import unnamed.HlsEncryptionKey;
import unnamed.HlsSegment;
import unnamed.ManifestListener;
import unnamed.MediaClient;
import unnamed.MediaUtil;
import unnamed.ParsedPlaylist;
import unnamed.PlaylistError;
import unnamed.PlaylistErrors;
import unnamed.StreamVariant;
import unnamed.UnexpectedResponseException;

/**
 * An HLS stream read as one byte stream: the playlist (through MediaUtil's parser; of a master
 * playlist the variant of the highest bandwidth), then the init section and the segments back to
 * back, AES-128 segments decrypted. A live playlist is read again after its target duration once
 * its segments ran out. Bytes can't be sought; seekTime restarts at the segment covering the time.
 */
public final class YlHlsByteSource implements YlNativeByteSource {
  private final String uri;
  private final MediaClient client;
  private ParsedPlaylist playlist;
  private String playlistUri;
  /**
   * Index into the current playlist's segments of the next one to open.
   */
  private int next;
  /**
   * Sequence number expected after the last opened segment, so a reload does not replay segments.
   * -1 means no such limit.
   */
  private long nextSequence = -1L;
  private boolean initSent;
  private InputStream current;
  /**
   * The response behind current, kept so that closeCurrent can release the connection.
   */
  private Response response;

  public YlHlsByteSource(String uri, MediaClient client, ManifestListener manifest) {
    this.uri = uri;
    this.client = client;
  }

  private Response get(String url, HlsByteRange range) throws IOException {
    Request.Builder request = new Request.Builder().url(url);
    if (range != null) {
      // The Range end is inclusive. For example, offset 100 and length 50 give "bytes=100-149".
      request.header("Range", "bytes=" + range.offset + "-" + (range.offset + range.length - 1));
    }
    Response opened = client.attach(request.build()).execute();
    if (!opened.isSuccessful() || opened.body() == null) {
      opened.close();
      // A failed or bodiless response is closed before the error is thrown, so no connection is
      // left open.
      throw new UnexpectedResponseException(opened.code());
    }
    return opened;
  }

  private ParsedPlaylist load(String url) throws IOException {
    String text;
    try (Response opened = get(url, null)) {
      text = opened.body().string();
    }
    ParsedPlaylist parsed = MediaUtil.parseHlsPlaylist(text, url);
    if (parsed == null) {
      PlaylistErrors.raise(PlaylistError.MALFORMED, null);
    }
    // Remembers the last URL loaded, which is the chosen media playlist, so that live reloads
    // fetch the variant and not the master.
    playlistUri = url;
    return parsed;
  }

  private void ensurePlaylist() throws IOException {
    if (playlist != null) {
      return;
    }
    ParsedPlaylist parsed = load(uri);
    if (!parsed.variants.isEmpty()) {
      StreamVariant best = parsed.variants.get(0);
      for (StreamVariant variant : parsed.variants) {
        // Only a strictly higher bandwidth replaces the choice, so on a tie the first listed
        // variant wins.
        if (variant.bandwidth > best.bandwidth) {
          best = variant;
        }
      }
      parsed = load(best.uri);
    }
    playlist = parsed;
  }

  /** Opens the next part; false at the end of a finished playlist. */
  private boolean openNext() throws IOException, InterruptedException, GeneralSecurityException {
    // The init section goes out once, before any segment.
    if (!initSent && playlist.init != null) {
      initSent = true;
      response = get(playlist.init.uri, playlist.init.range);
      current = response.body().byteStream();
      return true;
    }
    List<HlsSegment> segments = playlist.segments;
    // A reloaded live playlist goes on after the last segment read.
    while (nextSequence >= 0 && next < segments.size() && segments.get(next).sequence < nextSequence) {
      next++;
    }
    while (next >= segments.size()) {
      if (!playlist.live) {
        return false;
      }
      // Waits one target duration, at least 100 ms, before reloading. If the reloaded list still
      // has nothing new, the loop waits again.
      Thread.sleep(Math.max(playlist.targetDurationUs / 1000L, 100L));
      playlist = load(playlistUri);
      segments = playlist.segments;
      next = 0;
      while (next < segments.size() && segments.get(next).sequence < nextSequence) {
        next++;
      }
    }
    HlsSegment segment = segments.get(next++);
    nextSequence = segment.sequence + 1;
    response = get(segment.uri, segment.range);
    current = response.body().byteStream();
    HlsEncryptionKey key = segment.key;
    if (key != null) {
      byte[] secret;
      try (Response keyResponse = get(key.uri, null)) {
        secret = keyResponse.body().bytes();
      }
      // Without an explicit IV, the IV is the segment's sequence number as a big-endian value in
      // the last 8 of 16 bytes, the rest zero.
      byte[] iv = key.hasExplicitIv ? key.iv : ByteBuffer.allocate(16).putLong(8, segment.sequence).array();
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret, "AES"), new IvParameterSpec(iv));
      current = new CipherInputStream(current, cipher);
    }
    return true;
  }

  private void closeCurrent() {
    if (response != null) {
      response.close();
    }
    response = null;
    current = null;
  }

  @Override
  public int read(ByteBuffer target) throws IOException, InterruptedException, java.security.InvalidAlgorithmParameterException,
      java.security.InvalidKeyException, java.security.NoSuchAlgorithmException, javax.crypto.BadPaddingException,
      javax.crypto.IllegalBlockSizeException, javax.crypto.NoSuchPaddingException {
    ensurePlaylist();
    // Bytes pass through a temporary array of at most 64 KiB, and never more than the target can
    // take.
    byte[] chunk = new byte[Math.min(target.remaining(), 65536)];
    while (true) {
      if (current == null) {
        try {
          if (!openNext()) {
            return -1;
          }
        } catch (GeneralSecurityException e) {
          throw new IOException(e);
        }
      }
      int read = current.read(chunk);
      if (read > 0) {
        target.put(chunk, 0, read);
        return read;
      }
      // A part that gives no more bytes is released and the loop opens the next one, so one call
      // can cross several segments.
      closeCurrent();
    }
  }

  @Override
  public long seek(long offset, int whence) {
    // Byte offsets mean nothing across segments, so every seek, including a size query, fails.
    return -1L;
  }

  @Override
  public long seekTime(long timeMs) {
    if (playlist == null) {
      // -3 is returned when nothing is loaded yet.
      return -3L;
    }
    long start = 0L;
    int index = 0;
    List<HlsSegment> segments = playlist.segments;
    // Walks the segment durations until the next segment would start after the target, and never
    // past the last segment. For example, with 6 s segments and 13000 ms, it stops at index 2 and
    // returns 12000.
    while (index < segments.size() - 1 && start + segments.get(index).durationUs <= timeMs * 1000L) {
      start += segments.get(index).durationUs;
      index++;
    }
    closeCurrent();
    next = index;
    // The sequence limit is cleared so that openNext goes back to the chosen index instead of
    // skipping ahead.
    nextSequence = -1L;
    return start / 1000L;
  }

  @Override
  public void cancel() {
    client.cancelAll();
  }

  @Override
  public void close() {
    closeCurrent();
    client.shutdown();
  }
}
