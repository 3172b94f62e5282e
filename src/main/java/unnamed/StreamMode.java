/*
 * MediaEngines.streamPlayer picks LIVE for low-latency buffering, and AUTO otherwise.
 */
package unnamed;

/** Whether a request is live or on demand; AUTO leaves it to the stream. */
public enum StreamMode {
    AUTO,
    LIVE,
    ON_DEMAND
}
