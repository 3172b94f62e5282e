/*
 * A mutable pair of a request result and a completion callback, both null until set.
 */
package unnamed;

/** A request the tracker follows: its result and what runs on completion. */
public final class TrackedRequest {
    public RequestResult result;
    public Runnable onComplete;
}
