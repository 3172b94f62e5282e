package unnamed;

/** An event the engine's controller reports to its StreamPlayer. */
public abstract class YlEngineEvent {
}
