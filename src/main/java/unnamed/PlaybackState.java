/*
 * An immutable four-flag state; a change builds a new instance through copy instead of mutating
 * this one.
 */
package unnamed;

/**
 * The playback focus machine's state: started (playback intended), paused (focus lost), released
 * (resources freed), disposed. copy takes a mask as Kotlin's copy$default does: a set bit i keeps
 * field i of state, a clear bit takes the argument.
 */
public final class PlaybackState {
    public final boolean started;
    public final boolean paused;
    public final boolean released;
    public final boolean disposed;

    public PlaybackState(boolean started, boolean paused, boolean released, boolean disposed) {
        this.started = started;
        this.paused = paused;
        this.released = released;
        this.disposed = disposed;
    }

    public static PlaybackState copy(PlaybackState state, boolean started, boolean paused, boolean released, int mask) {
        // The five-argument form passes false for disposed, so the result is never disposed unless
        // mask bit 8 keeps the state's value.
        return copy(state, started, paused, released, false, mask);
    }

    public static PlaybackState copy(PlaybackState state, boolean started, boolean paused, boolean released,
            boolean disposed, int mask) {
        // For example, mask 5 (bits 1 and 4) keeps the state's started and released and takes
        // paused and disposed from the arguments, while mask 0 takes all four from the arguments.
        return new PlaybackState((mask & 1) != 0 ? state.started : started, (mask & 2) != 0 ? state.paused : paused,
                (mask & 4) != 0 ? state.released : released, (mask & 8) != 0 ? state.disposed : disposed);
    }
}
