// Stand-in for Firebase Performance's AppStartTrace (Firebase is not served by Maven Central).
package com.google.firebase.perf.metrics;

import unnamed.MetricsTransport;
import unnamed.TimePoint;

/** The app-start trace: V its reference time, z the transport its metrics go to. */
public class AppStartTrace {
    public static final TimePoint V = new TimePoint();
    public final MetricsTransport z;

    public AppStartTrace(MetricsTransport transport) {
        this.z = transport;
    }
}
