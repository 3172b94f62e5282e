/*
 * Stores url, method and timer as given, and owns one mutable Builder per record whose startMicros
 * holds the start time in microseconds.
 */
package unnamed;

/** A running HTTP metric. */
public final class HttpMetricRecord {
    public static final class Builder {
        public long startMicros;

        public void setStartMicros(long micros) {
            startMicros = micros;
        }
    }

    public final String url;
    public final String method;
    public final TimePoint timer;
    public final Builder builder = new Builder();

    public HttpMetricRecord(String url, String method, MetricsTransport transport, TimePoint timer) {
        this.url = url;
        this.method = method;
        this.timer = timer;
    }
}
