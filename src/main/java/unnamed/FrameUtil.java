package unnamed;

/** Big-endian field writers and checks of the RTMP writer. */
public final class FrameUtil {
    private FrameUtil() {
    }

    public static void failTooLarge() {
        throw new IllegalArgumentException("RTMP message payload is larger than 65536 bytes");
    }

    public static void writeUInt24(ChunkOutputStream out, int value) {
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    public static void writeUInt32(ChunkOutputStream out, long value) {
        out.write((int) (value >>> 24));
        out.write((int) (value >>> 16));
        out.write((int) (value >>> 8));
        out.write((int) value);
    }

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
