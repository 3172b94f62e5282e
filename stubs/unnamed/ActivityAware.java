// Stand-in for the Flutter embedding's ActivityAware (the Flutter embedding is a host that no
// registry serves).
package unnamed;

/** A plug-in that is told when the engine's activity comes and goes. */
public interface ActivityAware {
    void onAttachedToActivity(ActionHolder binding);

    void onDetachedFromActivity();

    void onReattachedToActivityForConfigChanges(ActionHolder binding);

    void onDetachedFromActivityForConfigChanges();
}
