/*
 * Three process states a metric can carry.
 */
package unnamed;

/** The app's process state for a metric. */
public enum AppProcessState {
    FOREGROUND,
    BACKGROUND,
    FOREGROUND_BACKGROUND
}
