/*
 * Returns the same service object it was built with on every getService call; the object is never
 * replaced.
 */
package unnamed;

/** A client holding the service it is connected to. */
public final class ClientImpl implements Client {
    private final Object service;

    public ClientImpl(Object service) {
        this.service = service;
    }

    @Override
    public Object getService() {
        return service;
    }
}
