/*
 * Holds one metric name, which cannot change.
 */
package unnamed;

/** A trace's metric message. */
public final class TraceMetric {
    public final String name;

    public TraceMetric(String name) {
        this.name = name;
    }
}
