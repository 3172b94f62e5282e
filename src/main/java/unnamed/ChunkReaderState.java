package unnamed;

/**
 * The RTMP chunk reader's state (kind 0): the counted input, the chunk streams by id, the chunk
 * size and the payload bytes buffered across streams.
 */
public final class ChunkReaderState {
    public final int kind;
    public Object cursor;
    public Object chunks;
    public int chunkSize;
    public int buffered;

    public ChunkReaderState(int kind) {
        this.kind = kind;
    }
}
