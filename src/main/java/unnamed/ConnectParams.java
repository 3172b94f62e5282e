/*
 * Immutable values for one RTMP play session, kept exactly as given; tcUrl is stored alongside
 * host, port and app rather than derived from them.
 */
package unnamed;

/** Where an RTMP play session connects: host and port, application, tcUrl and stream name. */
public final class ConnectParams {
    public final String host;
    public final int port;
    public final String app;
    public final String tcUrl;
    public final String streamName;

    public ConnectParams(String host, int port, String app, String tcUrl, String streamName) {
        this.host = host;
        this.port = port;
        this.app = app;
        this.tcUrl = tcUrl;
        this.streamName = streamName;
    }
}
