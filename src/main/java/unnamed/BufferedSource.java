/*
 * Declares okio-style buffered reads over a source that is also a NIO ReadableByteChannel: UTF-8
 * text and lines, bytes and fixed-width or decimal numbers, peeking, skipping and byte-count
 * requirements.
 */
package unnamed;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;

public interface BufferedSource extends okio.Source, ReadableByteChannel {
    boolean exhausted();

    InputStream inputStream();

    okio.BufferedSource peek(long byteCount);

    String readUtf8(long byteCount) throws EOFException;

    String readUtf8Line() throws EOFException;

    int read(byte[] sink, int offset, int byteCount);

    byte readByte();

    int readInt();

    long readDecimalLong() throws EOFException;

    short readShort();

    void require(long byteCount);

    void skip(long byteCount);
}
