// Stand-in for the Flutter embedding's FlutterPlugin (the Flutter embedding is a host that no
// registry serves).
package unnamed;

/** A plug-in attached to an engine. */
public interface EnginePlugin {
    void onAttachedToEngine(EngineBinding binding);

    void onDetachedFromEngine(EngineBinding binding);
}
