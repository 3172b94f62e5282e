package unnamed;

/** The remote service's API version that clients speak. */
public final class ServiceClient {
    public static final int apiVersion = 1;

    private ServiceClient() {
    }
}
