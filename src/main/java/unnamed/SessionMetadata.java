/*
 * Groups a session's metadata store, session id and queue holder, all typed Object, with a pending
 * value held in an AtomicMarkableReference that starts as null and unmarked, so the value and its
 * boolean mark are read and swapped together.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicMarkableReference;

/** Crashlytics' user metadata of a session: the pending user id, its store and the queue that writes it. */
public final class SessionMetadata {
    public final Object pendingValue = new AtomicMarkableReference<String>(null, false);
    public final Object store;
    public final Object sessionId;
    public final Object queueHolder;

    public SessionMetadata(MetadataStore store, String sessionId, ValueHolder queueHolder) {
        this.store = store;
        this.sessionId = sessionId;
        this.queueHolder = queueHolder;
    }
}
