/*
 * Carries the joining timeout, in milliseconds, for the video graph.
 */
package unnamed;

/** Media3's VideoFrameReleaseControl settings the renderer hands its video graph: the joining timeout. */
public final class PlayerOptions implements VideoFrameReleaseControl {
    public long timeoutMs;
}
