package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Where performance metrics go: they are kept in order. */
public final class MetricsTransport {
    public static final MetricsTransport INSTANCE = new MetricsTransport();
    public final List<Object> logged = new ArrayList<>();

    public synchronized void log(TraceMetric metric, AppProcessState state) {
        logged.add(metric);
    }
}
