/*
 * Wraps the name that ties a renderer to its player.
 */
package unnamed;

/** Identifies the player a renderer belongs to. */
public final class PlayerIdentity {
    public final String name;

    public PlayerIdentity(String name) {
        this.name = name;
    }
}
