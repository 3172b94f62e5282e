/*
 * Holds the process-wide instance in a static field and wraps the service queue in a nested
 * Client.
 */
package unnamed;

/** The analytics instance and its client's service queue. */
public final class AnalyticsInstance {
    public static final class Client {
        public final ServiceQueue service;

        public Client(ServiceQueue service) {
            this.service = service;
        }
    }

    public static AnalyticsInstance instance;
    public final Client client;

    public AnalyticsInstance(ServiceQueue service) {
        this.client = new Client(service);
    }
}
