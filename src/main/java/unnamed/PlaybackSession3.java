/*
 * Holds a mutable token for the renderer job, null until assigned.
 */
package unnamed;

/** A player session and the renderer job it runs. */
public final class PlaybackSession3 {
    public Token activeRendererJob;
}
