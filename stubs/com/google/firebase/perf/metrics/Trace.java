// Stand-in for Firebase Performance's Trace (Firebase is not served by Maven Central).
package com.google.firebase.perf.metrics;

import com.google.firebase.perf.session.gauges.GaugeManager;

import unnamed.MetricsTransport;
import unnamed.PerfConfig;
import unnamed.TimePoint;
import unnamed.TimeSource;

/** A named custom trace. */
public class Trace {
    public final String name;
    public final MetricsTransport transport;
    public TimePoint start;

    public Trace(String name, MetricsTransport transport, TimeSource clock, PerfConfig config, GaugeManager gauges) {
        this.name = name;
        this.transport = transport;
    }

    public void start() {
        // Each call here overwrites the start time; Firebase ignores, with an error log, a start
        // on a trace already started.
        start = new TimePoint();
    }
}
