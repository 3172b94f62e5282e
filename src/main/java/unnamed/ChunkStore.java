package unnamed;

/** Created with each RTMP connection; holds nothing that is read. */
public final class ChunkStore {
}
