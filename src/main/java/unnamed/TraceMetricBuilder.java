/*
 * Builds a TraceMetric from whatever name was set, which may be null.
 */
package unnamed;

/** Builds a TraceMetric. */
public final class TraceMetricBuilder extends ProtoBuilder {
    public String name;

    @Override
    public Object build() {
        return new TraceMetric(name);
    }
}
