/*
 * Holds a retry count and a read timeout in milliseconds, both fixed at construction.
 */
package unnamed;

/** Retry limit and read timeout. */
public final class NetworkSettings {
    public final int maxRetries;
    public final long readTimeoutMs;

    public NetworkSettings(int maxRetries, long readTimeoutMs) {
        this.maxRetries = maxRetries;
        this.readTimeoutMs = readTimeoutMs;
    }
}
