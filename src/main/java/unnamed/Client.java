/*
 * getService returns the connected service as a plain Object for callers to cast.
 */
package unnamed;

/** A client connected to a remote service. */
public interface Client {
    Object getService();
}
