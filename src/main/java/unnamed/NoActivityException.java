/*
 * A checked exception whose only constructor fixes the message to one text.
 */
package unnamed;

/** The wakelock cannot change: no activity is attached. */
public final class NoActivityException extends Exception {
    public NoActivityException() {
        super("wakelock requires a foreground activity");
    }
}
