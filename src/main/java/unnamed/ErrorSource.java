/*
 * Tells whether an error came from an issued command or from the player itself.
 */
package unnamed;

/** What raised an error. */
public enum ErrorSource {
    COMMAND,
    PLAYER
}
