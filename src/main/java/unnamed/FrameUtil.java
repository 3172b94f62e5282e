/*
 * Reads unsigned big-endian values and exact byte counts, reporting stream end as EOFException,
 * and writes 24- and 32-bit big-endian values, wrapping IOException unchecked. The fail helpers
 * throw RtmpException through sneaky, so none returns normally.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import kotlin.jvm.internal.Intrinsics;

/** Big-endian reads and writes of the RTMP client, and its failures. */
public final class FrameUtil {
    private FrameUtil() {
    }

    public static int readUByte(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }

    public static long readUInt32(InputStream in) throws IOException {
        // The first byte is widened to long so values from 0x80 up stay positive; operands are
        // read left to right, so bytes 00 00 01 02 give 258.
        return ((long) readUByte(in) << 24) | (readUByte(in) << 16) | (readUByte(in) << 8) | readUByte(in);
    }

    public static void readFully(InputStream in, byte[] buffer, int offset, int length) throws IOException {
        for (int done = 0; done < length; ) {
            // A read may return fewer bytes than asked, so this loops until length bytes fill from
            // offset.
            int count = in.read(buffer, offset + done, length - done);
            if (count < 0) {
                throw new EOFException();
            }
            done += count;
        }
    }

    public static void writeUInt24(OutputStream out, int value) {
        try {
            // write keeps only the low eight bits, so these emit bits 23-16, 15-8 and 7-0.
            out.write(value >>> 16);
            out.write(value >>> 8);
            out.write(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void writeUInt32(OutputStream out, long value) {
        try {
            out.write((int) (value >>> 24));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The top byte went out above; writeUInt24 then sends the lower three.
        writeUInt24(out, (int) value);
    }

    public static void throwMalformed() {
        throw sneaky(new RtmpException(DrmErrorCode.RTMP_PROTOCOL_ERROR, false));
    }

    public static void throwTooLarge() {
        throw sneaky(new RtmpException(DrmErrorCode.SIZE_LIMIT_EXCEEDED, false));
    }

    public static void failVersion() {
        throw sneaky(new RtmpException(DrmErrorCode.UNSUPPORTED_VERSION, false));
    }

    public static void failRejected() {
        throw sneaky(new RtmpException(DrmErrorCode.RESOURCE_EXHAUSTED, true));
    }

    public static void throwUninitialized(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneaky(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so any Throwable passes through; the return type only
        // lets callers write throw sneaky(...).
        throw (T) thrown;
    }
}
