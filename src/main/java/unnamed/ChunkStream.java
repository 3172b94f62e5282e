/*
 * Plain mutable fields with no logic; all start at zero, false or null until a chunk header or
 * payload bytes are stored in them.
 */
package unnamed;

/** Header state and the partly received message of one incoming RTMP chunk stream. */
public final class ChunkStream {
    public long timestamp;
    public long delta;
    public int length;
    public int typeId;
    public int streamId;
    public boolean extended;
    public long extendedValue;
    public byte[] payload;
    public int received;
}
