package unnamed;

/** Walks the chunks that follow a track's current one. */
public interface MediaChunkCursor {
}
