/*
 * Checks LiteralByteString substrings. A substring holds only its range, and it equals and hashes
 * like a literal of the same bytes, in either direction of the comparison. It indexes and
 * substrings relative to its own start and writes and copies only its bytes. An empty range gives
 * the shared EMPTY.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class ByteStringTest {
    private static LiteralByteString bytes(String s) {
        return new LiteralByteString(s.getBytes(StandardCharsets.US_ASCII));
    }

    @Test
    public void substringsHoldTheirRangeAndCompareByContent() throws Exception {
        LiteralByteString text = bytes("hello world");
        LeafByteSequence world = text.substring(6, 11);
        assertEquals(bytes("world"), world);
        assertEquals(world, bytes("world"));
        assertEquals(bytes("world").hashCode(), world.hashCode());
        assertEquals('r', world.byteAt(2));
        // Offsets count from the start of "world", so 1 to 3 is "or".
        assertEquals(bytes("or"), world.substring(1, 3));
        assertNotEquals(bytes("hello"), world);
        assertSame(ByteSequence.EMPTY, text.substring(4, 4));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        world.writeTo(out::write);
        assertEquals("world", out.toString("US-ASCII"));
        assertArrayEquals("world".getBytes(StandardCharsets.US_ASCII), world.toByteArray());
        // Begin after end, a negative begin and an end past the 11-byte length must each throw
        // IndexOutOfBoundsException.
        for (int[] range : new int[][] {{5, 4}, {-1, 2}, {0, 12}}) {
            try {
                text.substring(range[0], range[1]);
                fail();
            } catch (IndexOutOfBoundsException expected) {
            }
        }
    }
}
