/*
 * Wraps another byte source and passes every call through to it. The first exception thrown by a
 * read or seek is kept, and getFailure reports that exception ahead of anything the inner source
 * recorded. A caller that only sees a generic I/O error can then ask for the real cause. seekTime,
 * cancel and close pass straight through and record nothing.
 */
package dev.beltezo.yl_player_android;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Network sources are wrapped in this: a failure of the inner source is kept, so that the error
 * reported for a failed open or read is the source's own rather than FFmpeg's I/O error.
 */
public final class YlFailureRecordingByteSource implements YlNativeByteSource {
  private final YlNativeByteSource inner;
  /**
   * Written on the reading thread and read by whoever builds the error, so it is volatile. It
   * holds only the first failure; later ones are still thrown but not kept.
   */
  private volatile Throwable failure;

  public YlFailureRecordingByteSource(YlNativeByteSource inner) {
    this.inner = inner;
  }

  @Override
  public int read(ByteBuffer target) throws IOException {
    try {
      return inner.read(target);
    } catch (Throwable e) {
      throw record(e);
    }
  }

  @Override
  public long seek(long offset, int whence) throws IOException {
    try {
      return inner.seek(offset, whence);
    } catch (Throwable e) {
      throw record(e);
    }
  }

  @Override
  public long seekTime(long timeMs) {
    // A failure here is not recorded, because only read and seek go through record.
    return inner.seekTime(timeMs);
  }

  @Override
  public Throwable getFailure() {
    Throwable own = failure;
    return own != null ? own : inner.getFailure();
  }

  /**
   * Keeps the first failure and returns what to throw: an IOException as it is, anything else
   * wrapped. For example, an IllegalStateException is kept as it is and thrown as an IOException
   * whose cause is that exception.
   */
  private IOException record(Throwable e) {
    if (failure == null) {
      failure = e;
    }
    return e instanceof IOException ? (IOException) e : new IOException(e);
  }

  @Override
  public void cancel() {
    inner.cancel();
  }

  @Override
  public void close() throws IOException {
    inner.close();
  }
}
