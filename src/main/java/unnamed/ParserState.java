/*
 * Carries per-stream parser state: audio and video configuration bytes with flags for their
 * presence, whether a header was written, a NAL length size starting at 4, and an
 * insertion-ordered map of extras. A static helper advances a shared cursor over length-prefixed
 * blocks in a byte array.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class ParserState {
   public static final byte[] EMPTY_BYTES = new byte[0];
   public boolean hasVideoConfig;
   public byte[] videoConfig;
   public byte[] audioConfig;
   public boolean hasAudioConfig;
   public boolean headerWritten;
   public int nalLengthSize;
   public final LinkedHashMap extras;

   public ParserState() {
      super();
      this.extras = new LinkedHashMap();
      this.nalLengthSize = 4;
   }

   // Moves the cursor past a block prefixed by a non-zero 16-bit big-endian length
   public static final void skipPrefixedBlock(IntHolder cursor, byte[] data) {
      int start = cursor.value;
      int afterLength = start + 2;
      // At least two bytes must remain for the length field itself.
      if (afterLength > data.length) {
         FrameUtil.throwMalformed();
         throw null;
      }

      int high = (data[start] & 0xff) << 8;
      start++;
      int length = data[start] & 0xff | high;
      // The cursor already moves past the length field here, even when the check below then
      // rejects the block.
      cursor.value = afterLength;
      // Example: 5 bytes at cursor 0 starting 00 03 give length 3, which fits exactly and leaves
      // the cursor at 5; a length of 0 or of 4 is rejected.
      if (length == 0 || length > data.length - afterLength) {
         FrameUtil.throwMalformed();
         throw null;
      }

      cursor.value = afterLength + length;
   }
}
