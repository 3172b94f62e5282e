/*
 * Subclasses define dispatch. Both sets keep distinct entries by TrackedRequest equality, and the
 * id map is raw and unchecked.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

/** Queued and active requests, and requests by id. */
public abstract class RequestTracker {
    public final HashSet<TrackedRequest> activeRequests = new HashSet<>();
    public final HashSet<TrackedRequest> queuedRequests = new HashSet<>();
    public final HashMap requestsById = new HashMap();

    public abstract void dispatch(TrackedRequest request);
}
