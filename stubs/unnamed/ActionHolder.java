// Stand-in for the Flutter embedding's ActivityPluginBinding (the Flutter embedding is a host that no
// registry serves).
package unnamed;

/**
 * What an ActivityAware plug-in is handed: the activity it is attached to. The first commit also
 * casts a MediaRequest (a request with its payload) from it, so MediaRequest implements it.
 */
public interface ActionHolder {
}
