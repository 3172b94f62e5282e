/*
 * Connections join and leave under the hub's lock. close holds the same lock, closes every
 * AutoCloseable one in registration order, swallows each failure so the rest still close, then
 * empties the set.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/** The RTMP connections of one controller. */
public final class RtmpSessionHub {
    public boolean paused;
    public final Set<RtmpConnection> sessions = new LinkedHashSet<>();

    public synchronized void close() {
        for (RtmpConnection session : sessions) {
            if (session instanceof AutoCloseable) {
                try {
                    ((AutoCloseable) session).close();
                } catch (Exception ignored) {
                    // Closing is best effort.
                }
            }
        }
        sessions.clear();
    }
}
