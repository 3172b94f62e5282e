package unnamed;

import java.io.Closeable;

/**
 * The RTMP connection's watchdog state (RtmpConnection, which issue 7 brings in, is the same
 * object): its deadline in System.nanoTime, cancelled and failed flags, and the socket it closes.
 */
public class ConnectionWatchdog {
    public boolean cancelled;
    public long deadline;
    public boolean failed;
    public Closeable socket;
}
