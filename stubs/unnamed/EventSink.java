// Stand-in for the Flutter embedding's EventChannel.EventSink (the Flutter embedding is a host that
// no registry serves).
package unnamed;

/** Where a stream's events go. */
public interface EventSink {
    void send(Object event);
}
