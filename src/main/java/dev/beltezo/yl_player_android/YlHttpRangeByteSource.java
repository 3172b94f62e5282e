/*
 * Reads media over HTTP with open-ended Range requests. One response is streamed until a seek
 * moves the position, which drops it. The next read then requests bytes from the new position, and
 * the total size is learned from Content-Range or from a full 200 response. A 416 past a known end
 * counts as the end of the input.
 */
package dev.beltezo.yl_player_android;

import static org.bytedeco.ffmpeg.global.avformat.AVSEEK_SIZE;

import java.io.IOException;
import java.nio.ByteBuffer;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import unnamed.ByteRange;
import unnamed.ManifestListener;
import unnamed.MediaClient;
import unnamed.UnexpectedResponseException;

/**
 * Media over HTTP read with range requests through the session's MediaClient. A seek only moves
 * the position; the next read asks for the bytes from there. The client applies the manifest
 * listener's headers.
 */
public final class YlHttpRangeByteSource implements YlNativeByteSource {
  private final String uri;
  private final MediaClient client;
  private Response response;
  private long position;
  /**
   * -1 until a response reveals the total.
   */
  private long size = -1L;
  /**
   * Marks the end of the input, so read returns -1 without another request until a seek clears it.
   */
  private boolean ended;

  public YlHttpRangeByteSource(String uri, MediaClient client, ManifestListener manifest) {
    this.uri = uri;
    this.client = client;
  }

  private void openAt(long offset) throws IOException {
    Request request = new Request.Builder().url(uri).header("Range", "bytes=" + offset + "-").build();
    Response opened = client.attach(request).execute();
    // A request at or past the known size is refused by the server; this is taken as the end of
    // the input, not as an error.
    if (opened.code() == 416 && size >= 0 && offset >= size) {
      opened.close();
      ended = true;
      return;
    }
    ResponseBody body = opened.body();
    // A server that ignores the range (200) can only serve a read from the start.
    if (body == null || !(opened.code() == 206 || (opened.code() == 200 && offset == 0))) {
      opened.close();
      throw new UnexpectedResponseException(opened.code());
    }
    ByteRange range = MediaClient.parseContentRange(opened);
    // A 206 gives the total from Content-Range. A plain 200 gives it from the body length, which
    // can itself be -1.
    if (range != null) {
      size = range.total;
    } else if (opened.code() == 200) {
      size = body.contentLength();
    }
    response = opened;
    ended = false;
  }

  @Override
  public int read(ByteBuffer target) throws IOException {
    if (response == null && !ended) {
      openAt(position);
    }
    if (ended) {
      return -1;
    }
    int read = response.body().source().read(target);
    if (read < 0) {
      ended = true;
      return -1;
    }
    position += read;
    return read;
  }

  @Override
  public long seek(long offset, int whence) throws IOException {
    // Asking for the size, or seeking from the end, before any response makes a request at the
    // current position just to learn the size.
    if (size < 0 && (whence == AVSEEK_SIZE || whence == 2) && response == null) {
      openAt(position);
    }
    if (whence == AVSEEK_SIZE) {
      return size;
    }
    long base = whence == 1 ? position : whence == 2 ? size : 0L;
    // An unknown size gives base -1 for whence 2, so the seek fails.
    if (whence < 0 || whence > 2 || base < 0 || base + offset < 0) {
      return -1L;
    }
    // The response is dropped only when the position really changes; a seek to the current
    // position keeps the stream.
    if (base + offset != position) {
      dropResponse();
      ended = false;
      position = base + offset;
    }
    return position;
  }

  private void dropResponse() {
    if (response != null) {
      response.close();
      response = null;
    }
  }

  @Override
  public void cancel() {
    client.cancelAll();
  }

  @Override
  public void close() {
    dropResponse();
    client.shutdown();
  }
}
