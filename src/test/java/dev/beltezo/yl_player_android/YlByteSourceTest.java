/*
 * Checks the file byte source over a ten-byte file: whence 0x10000 answers the size, 2 and 1 seek
 * from the end and from the current position, reads stop at the end, and a negative absolute
 * offset is refused with -1.
 */
package dev.beltezo.yl_player_android;

import static org.junit.Assert.assertEquals;

import java.io.File;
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
      // After seeking to 8 only bytes 8 and 9 remain, so a four-byte read returns 2 and the next
      // read returns -1.
      assertEquals(2, source.read(target));
      assertEquals(-1, source.read(ByteBuffer.allocate(4)));
      assertEquals(-1L, source.seek(-1L, 0));
    }
  }
}
