// Stand-in for the Flutter embedding's EventChannel.StreamHandler (the Flutter embedding is a host
// that no registry serves).
package unnamed;

/** Starts and stops one stream of events to the Dart side. */
public interface StreamHandler {
    /**
     * Flutter's StreamHandler passes the listen arguments to onListen and onCancel; this stub
     * passes none.
     */
    void onListen(EventSink sink);

    void onCancel();
}
