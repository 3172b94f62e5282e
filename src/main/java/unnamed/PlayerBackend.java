/*
 * Lists the two engines a player can run: the Media3 one, or the managed fallback.
 */
package unnamed;

/** The player backends. */
public enum PlayerBackend {
    MEDIA3,
    MANAGED_FALLBACK
}
