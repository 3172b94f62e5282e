/*
 * A single no-argument run method, so lambdas can implement it.
 */
package unnamed;

/** An action run through PlaybackController.runGuarded. */
public interface GuardedAction {
    void run();
}
