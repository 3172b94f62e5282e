/*
 * Lets callers read the current SessionState of a client's session.
 */
package unnamed;

/** A client's context: the state of its session. */
public interface ClientContext {
    SessionState getState();
}
