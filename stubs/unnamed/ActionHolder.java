// Stand-in for the Flutter embedding's ActivityPluginBinding (the Flutter embedding is a host that no
// registry serves).
package unnamed;

/** What an ActivityAware plug-in is handed: the activity it is attached to. */
public interface ActionHolder {
}
