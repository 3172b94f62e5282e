/*
 * Receives a slice of an array: length bytes starting at offset.
 */
package unnamed;

import java.io.IOException;

/** Takes bytes written from a byte sequence. */
public interface ByteSink {
    void write(byte[] bytes, int offset, int length) throws IOException;
}
