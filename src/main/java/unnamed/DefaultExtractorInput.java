/*
 * Wraps a byte source for extractors with a peek buffer: peeked bytes are read from the source
 * into peekBuffer and kept until read consumes them. read drains that buffer before it touches the
 * source, and position counts the bytes consumed. IOExceptions from the source are rethrown
 * unchecked, so they reach callers without a throws clause.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

/**
 * Reads a byte source for an extractor. Bytes can be peeked ahead without being consumed;
 * peekBufferPosition is how far peeking has gone, and setting it to 0 peeks again from the read position.
 */
public final class DefaultExtractorInput implements ExtractorInput {
    private final ByteSource source;
    /**
     * Starts at 8192 bytes and grows either by doubling or to the exact size needed; it never
     * shrinks.
     */
    private byte[] peekBuffer = new byte[8192];
    private int peekBufferLength;
    public int peekBufferPosition;
    public long position;

    public DefaultExtractorInput(ByteSource source, long position) {
        this.source = source;
        this.position = position;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        // Buffered peeked bytes are served first. For example, with 10 buffered and length 4, read
        // copies 4, moves the other 6 to the front, and lowers peekBufferPosition from 10 to 6.
        int read = Math.min(peekBufferLength, length);
        if (read > 0) {
            System.arraycopy(peekBuffer, 0, buffer, offset, read);
            System.arraycopy(peekBuffer, read, peekBuffer, 0, peekBufferLength - read);
            peekBufferLength -= read;
            peekBufferPosition = Math.max(0, peekBufferPosition - read);
        } else {
            // read goes to the source only when the peek buffer is empty, and -1 from the source
            // means end of input.
            read = readSource(buffer, offset, length);
            if (read == -1) {
                return -1;
            }
        }
        position += read;
        return read;
    }

    /** Peeks length bytes into buffer; false when the input ends first and that is allowed. */
    public boolean peekFully(byte[] buffer, int offset, int length, boolean allowEndOfInput) {
        if (!advancePeekPosition(length, allowEndOfInput)) {
            return false;
        }
        // The peeked bytes end at the new peek position, so the copy starts length bytes before
        // it.
        System.arraycopy(peekBuffer, peekBufferPosition - length, buffer, offset, length);
        return true;
    }

    /** Moves the peek position on by length bytes; false when the input ends first and that is allowed. */
    public boolean advancePeekPosition(int length, boolean allowEndOfInput) {
        int end = peekBufferPosition + length;
        if (end > peekBuffer.length) {
            // For example, position 8000 plus 500 needs 8500 bytes, so the 8192-byte buffer
            // doubles to 16384.
            peekBuffer = Arrays.copyOf(peekBuffer, Math.max(end, peekBuffer.length * 2));
        }
        // A source may return fewer bytes than asked for, so this loops until the buffer holds
        // everything up to end.
        while (peekBufferLength < end) {
            int read = readSource(peekBuffer, peekBufferLength, end - peekBufferLength);
            if (read == -1) {
                if (allowEndOfInput) {
                    // On this early end the peek position stays where it was.
                    return false;
                }
                throw DefaultExtractorInput.<RuntimeException>sneakyThrow(new EOFException());
            }
            peekBufferLength += read;
        }
        peekBufferPosition = end;
        return true;
    }

    private int readSource(byte[] buffer, int offset, int length) {
        try {
            return source.read(buffer, offset, length);
        } catch (IOException e) {
            throw DefaultExtractorInput.<RuntimeException>sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
