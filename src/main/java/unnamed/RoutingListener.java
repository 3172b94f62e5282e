/*
 * Plain holder of three untyped references; only listener is mutable, so it can be replaced or
 * cleared while handler and owner stay fixed.
 */
package unnamed;

/** Follows an AudioTrack's routing: handler to post on, listener, owner (the audio output's scope). */
public final class RoutingListener {
    public final Object handler;
    public Object listener;
    public final Object owner;

    public RoutingListener(Object handler, Object listener, Object owner) {
        this.handler = handler;
        this.listener = listener;
        this.owner = owner;
    }
}
