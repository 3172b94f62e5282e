// Stand-in for Firebase Performance's AppStartTrace (Firebase is not served by Maven Central).
package com.google.firebase.perf.metrics;

import unnamed.MetricsTransport;
import unnamed.TimePoint;

/** The app-start trace: the time its class was loaded, and the transport its metrics go to. */
public class AppStartTrace {
    public static final TimePoint PERF_CLASS_LOAD_TIME = new TimePoint();
    public final MetricsTransport transportManager;

    public AppStartTrace(MetricsTransport transport) {
        this.transportManager = transport;
    }
}
