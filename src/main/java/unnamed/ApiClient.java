/*
 * Exposes the service object the client is bound to, as a plain Object.
 */
package unnamed;

/** A bound service client. */
public interface ApiClient {
    Object getService();
}
