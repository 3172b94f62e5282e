/*
 * Immutable holder of one RTMP message's fields; the constructor keeps the payload array itself,
 * so later writes to that array show through.
 */
package unnamed;

/** One RTMP message: timestamp, payload, message type id and message stream id. */
public final class Frame {
    public final long timestamp;
    public final byte[] payload;
    public final int type;
    public final int streamId;

    public Frame(long timestamp, byte[] payload, int type, int streamId) {
        this.timestamp = timestamp;
        this.payload = payload;
        this.type = type;
        this.streamId = streamId;
    }
}
