/*
 * Serves a local file, or an opened content descriptor, as a byte source for FFmpeg. Reads and
 * positions go straight to the FileChannel. seek follows FFmpeg's whence values, and cancel closes
 * the channel so that a blocked read fails. The descriptor, when given, is closed together with
 * the channel.
 */
package dev.beltezo.yl_player_android;

import static org.bytedeco.ffmpeg.global.avformat.AVSEEK_SIZE;

import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/** A local file or an opened content descriptor as the native side's byte source. */
public final class YlFileByteSource implements YlNativeByteSource {
  private final FileChannel channel;
  private final ParcelFileDescriptor descriptor;

  public YlFileByteSource(FileChannel channel, ParcelFileDescriptor descriptor) {
    this.channel = channel;
    this.descriptor = descriptor;
  }

  @Override
  public int read(ByteBuffer target) throws IOException {
    // Returns -1 at the end of the file, which the bridge turns into AVERROR_EOF.
    return channel.read(target);
  }

  /** whence 0, 1, 2 seek from the start, the current position and the end; AVSEEK_SIZE gives the size. */
  @Override
  public long seek(long offset, int whence) throws IOException {
    long size = channel.size();
    if (whence == AVSEEK_SIZE) {
      return size;
    }
    // The base is worked out before whence is checked; for a bad whence it falls back to 0 and is
    // then rejected. For example, with size 1000, whence 2 and offset -100, the position becomes
    // 900.
    long base = whence == 1 ? channel.position() : whence == 2 ? size : 0L;
    // A negative target or an unknown whence gives -1 and leaves the position unchanged. A target
    // past the end is allowed.
    if (whence < 0 || whence > 2 || base + offset < 0) {
      return -1L;
    }
    channel.position(base + offset);
    return base + offset;
  }

  @Override
  public void cancel() {
    try {
      close();
    } catch (IOException ignored) {
      // A cancelled read fails with the closed channel.
    }
  }

  @Override
  public void close() throws IOException {
    channel.close();
    if (descriptor != null) {
      descriptor.close();
    }
  }
}
