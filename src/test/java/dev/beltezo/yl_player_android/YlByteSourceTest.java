package dev.beltezo.yl_player_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class YlByteSourceTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void fileSourceSeeksFromStartCurrentAndEndAndReportsItsSize() throws Exception {
    File file = folder.newFile("ten");
    Files.write(file.toPath(), "0123456789".getBytes());
    try (YlFileByteSource source = TestMedia.source(file)) {
      assertEquals(10L, source.seek(0L, 0x10000));
      assertEquals(7L, source.seek(-3L, 2));
      assertEquals(8L, source.seek(1L, 1));
      ByteBuffer target = ByteBuffer.allocate(4);
      assertEquals(2, source.read(target));
      assertEquals(-1, source.read(ByteBuffer.allocate(4)));
      assertEquals(-1L, source.seek(-1L, 0));
    }
  }

  @Test
  public void failingSourceReportsItsRecordedFailure() {
    IOException boom = new IOException("connection reset");
    YlFailureRecordingByteSource source = new YlFailureRecordingByteSource(new YlNativeByteSource() {
      @Override public int read(ByteBuffer target) throws IOException { throw boom; }
      @Override public long seek(long offset, int whence) throws IOException { throw new IOException("later"); }
      @Override public void cancel() { }
      @Override public void close() { }
    });
    IOException thrown = assertThrows(IOException.class, () -> YlFfmpegBridge.open(source));
    assertSame(boom, thrown);
    assertSame(boom, source.getFailure());
  }
}
