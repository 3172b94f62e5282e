/*
 * Names whether a request's buffer is bounded or unbounded; BufferSettings carries the choice.
 */
package unnamed;

/** BOUNDED buffers never take the live-latency presets. */
public enum BufferMode {
    BOUNDED,
    UNBOUNDED
}
