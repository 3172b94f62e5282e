/*
 * Declares a closeable byte source that the native decoder reads and positions, with optional
 * time-based seeking and failure reporting that implementations may override.
 */
package dev.beltezo.yl_player_android;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public interface YlNativeByteSource extends Closeable {
  int read(ByteBuffer target) throws IOException, InterruptedException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
  long seek(long offset, int whence) throws IOException;

  /**
   * Sources that cannot seek by time inherit this fixed -3 result.
   */
  default long seekTime(long timeMs) { return -3L; }

  /**
   * By default no failure is reported.
   */
  default Throwable getFailure() { return null; }

  void cancel();
}
