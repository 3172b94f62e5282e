// Stand-in for Firebase Performance's GaugeManager (Firebase is not served by Maven Central).
package com.google.firebase.perf.session.gauges;

/** The gauge collector. */
public class GaugeManager {
    private static final GaugeManager INSTANCE = new GaugeManager();

    public static GaugeManager getInstance() {
        return INSTANCE;
    }
}
