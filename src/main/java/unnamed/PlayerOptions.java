package unnamed;

/** Media3's VideoFrameReleaseControl settings the renderer hands its video graph: the joining timeout. */
public final class PlayerOptions implements jp2 {
    public long timeoutMs;
}
