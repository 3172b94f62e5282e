/*
 * An abstract ApiClient base that fixes the service API version at 1 for all of its clients.
 */
package unnamed;

/** A client of a bound Play-services service, and the service's API version that clients speak. */
public abstract class ServiceClient implements ApiClient {
    public static final int apiVersion = 1;
}
