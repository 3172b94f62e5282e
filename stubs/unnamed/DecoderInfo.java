package unnamed;

/** Stand-in for Media3's DecoderCounters. */
public final class DecoderInfo {
    public int renderedOutputBufferCount;
    public int droppedBufferCount;
}
