/*
 * An immutable event that carries only an integer type code.
 */
package unnamed;

/** A player event. */
public final class PlaybackEvent {
    public final int type;

    public PlaybackEvent(int type) {
        this.type = type;
    }
}
