/*
 * A YlEngineEvent subtype that carries one state snapshot, fixed at construction.
 */
package unnamed;

/** A new published state. */
public final class PlaybackStateEvent extends YlEngineEvent {
    public final PlaybackStateInfo state;

    public PlaybackStateEvent(PlaybackStateInfo state) {
        this.state = state;
    }
}
