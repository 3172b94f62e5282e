/*
 * A static registry of traces and HTTP metrics keyed by id, with counters starting at zero for
 * handing out the next ids.
 */
package unnamed;

import java.util.HashMap;

/** The performance plug-in's traces and HTTP metrics by id. */
public final class PerfRegistry {
    public static final HashMap httpMetrics = new HashMap();
    public static final HashMap traces = new HashMap();
    public static int nextTraceId;
    public static int nextMetricId;

    private PerfRegistry() {
    }

    /**
     * Forwards the exception to the call result's error method.
     */
    public static void reportError(CallResult result, Exception error) {
        result.error(error);
    }
}
