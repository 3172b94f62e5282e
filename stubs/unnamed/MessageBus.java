// Stand-in for the Flutter embedding's BinaryMessenger under the name PluginHandler gives it (the
// Flutter embedding is a host that no registry serves).
package unnamed;

/** The messenger, as the engine's own channel classes take it. */
public interface MessageBus extends BinaryMessenger {
}
