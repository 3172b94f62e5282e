package unnamed;

/** One RTMP message: type id, timestamp, payload and message stream id. */
public final class RtmpMessage {
    public final long timestamp;
    public final byte[] payload;
    public final int typeId;
    public final int streamId;

    public RtmpMessage(long timestamp, byte[] payload, int typeId, int streamId) {
        this.timestamp = timestamp;
        this.payload = payload;
        this.typeId = typeId;
        this.streamId = streamId;
    }
}
