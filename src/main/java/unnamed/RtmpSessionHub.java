package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/** The RTMP connections of one controller. */
public final class RtmpSessionHub {
    public boolean paused;
    public final Set<RtmpSession> sessions = new LinkedHashSet<>();

    public synchronized void close() {
        for (RtmpSession session : sessions) {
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
