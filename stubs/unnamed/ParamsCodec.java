// Stand-in for the Flutter embedding's StandardMessageCodec (the Flutter embedding is a host that no
// registry serves): it decodes a platform view's creation parameters.
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Reads the standard codec's values: null, booleans, ints, longs, doubles, strings, bytes, lists and maps. */
public final class ParamsCodec {
    public static final ParamsCodec INSTANCE = new ParamsCodec();

    /**
     * A null buffer throws here, while StandardMessageCodec returns null for it.
     */
    public Object decode(ByteBuffer buffer) {
        buffer.order(ByteOrder.nativeOrder());
        Object value = read(buffer);
        if (buffer.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        return value;
    }

    private static int size(ByteBuffer buffer) {
        int b = buffer.get() & 0xff;
        if (b < 254) {
            return b;
        }
        return b == 254 ? buffer.getChar() : buffer.getInt();
    }

    private static void align(ByteBuffer buffer, int alignment) {
        int mod = buffer.position() % alignment;
        if (mod != 0) {
            buffer.position(buffer.position() + alignment - mod);
        }
    }

    private static Object read(ByteBuffer buffer) {
        int type = buffer.get() & 0xff;
        switch (type) {
            case 0:
                return null;
            case 1:
                return true;
            case 2:
                return false;
            case 3:
                return buffer.getInt();
            case 4:
                return buffer.getLong();
            case 6:
                align(buffer, 8);
                return buffer.getDouble();
            case 7:
            case 8: {
                byte[] bytes = new byte[size(buffer)];
                buffer.get(bytes);
                return type == 7 ? new String(bytes, StandardCharsets.UTF_8) : bytes;
            }
            case 12: {
                int n = size(buffer);
                List<Object> list = new ArrayList<>(n);
                for (int i = 0; i < n; i++) {
                    list.add(read(buffer));
                }
                return list;
            }
            case 13: {
                int n = size(buffer);
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < n; i++) {
                    Object key = read(buffer);
                    map.put(key, read(buffer));
                }
                return map;
            }
            // Types 5, 9, 10, 11 and 14 (big integers and int, long, double and float arrays)
            // reach here and throw, though StandardMessageCodec decodes them.
            default:
                throw new IllegalArgumentException("Message corrupted");
        }
    }
}
