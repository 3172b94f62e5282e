package unnamed;

/** A value slot. */
public final class ChunkReaderState {
    public final int kind;
    public Object value;

    public ChunkReaderState(int kind) {
        this.kind = kind;
    }
}
