/*
 * Four buffering modes, told apart only by name, with no values attached.
 */
package unnamed;

/** Buffering modes. */
public enum SampleEvent {
    AUTOMATIC,
    LOW_LATENCY,
    SMOOTH_PLAYBACK,
    BOUNDED
}
