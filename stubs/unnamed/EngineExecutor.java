// Stand-in for the Flutter engine's DartExecutor (the Flutter embedding is a host that no registry
// serves).
package unnamed;

/** The Dart side's end of the engine: its messenger. */
public final class EngineExecutor {
    public final BinaryTransport transport;

    public EngineExecutor(BinaryTransport transport) {
        this.transport = transport;
    }
}
