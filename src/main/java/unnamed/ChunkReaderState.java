/*
 * Holds mutable reader state with no logic of its own; only kind is fixed at construction, and
 * every other field starts null or zero until the reader fills it.
 */
package unnamed;

/**
 * Kind 0 is the RTMP chunk reader's state: the counted input, the chunk streams by id, the chunk
 * size and the payload bytes buffered across streams. Other kinds are a value slot.
 */
public final class ChunkReaderState {
    public final int kind;
    public Object value;
    public Object cursor;
    public Object chunks;
    public int chunkSize;
    public int buffered;

    public ChunkReaderState(int kind) {
        this.kind = kind;
    }
}
