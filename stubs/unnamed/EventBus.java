// Stand-in for Firebase components' Publisher (Firebase can't be had here; nothing is sent anywhere).
package unnamed;

/** Publishes events to the subscribers of their type. */
public interface EventBus {
    void publish(BusEvent event);
}
