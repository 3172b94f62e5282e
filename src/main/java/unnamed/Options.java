/*
 * An immutable pair of limits: how many calls may run together, and how many retries follow a
 * failure.
 */
package unnamed;

/** Network options of a managed source: concurrent calls, and retries after failures. */
public final class Options {
    public final int maxConcurrency;
    public final int maxRetries;

    public Options(int maxConcurrency, int maxRetries) {
        this.maxConcurrency = maxConcurrency;
        this.maxRetries = maxRetries;
    }
}
