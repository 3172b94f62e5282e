/*
 * Holds the player that the proxy's events are meant for.
 */
package unnamed;

/** Passes player events on to its player. */
public final class PlayerListenerProxy {
    public final PlayerCore player;

    public PlayerListenerProxy(PlayerCore player) {
        this.player = player;
    }
}
