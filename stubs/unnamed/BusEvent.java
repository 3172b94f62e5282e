// Stand-in for Firebase components' Event (Firebase can't be had here; nothing is sent anywhere).
package unnamed;

/** An event and its payload. */
public final class BusEvent {
    /**
     * Only the payload is kept, while Firebase's Event also carries the event's type.
     */
    public final Object payload;

    public BusEvent(Object payload) {
        this.payload = payload;
    }
}
