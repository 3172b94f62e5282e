// Stand-in for the Flutter embedding's PlatformView under the name the player's native view uses (the
// Flutter embedding is a host that no registry serves).
package unnamed;

/** A native view shown inside the Flutter screen. */
public interface EmbeddedView extends PlatformViewInstance {
}
