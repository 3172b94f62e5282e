package unnamed;

/** Where a PluginHandler relays signals to. */
public interface SignalRelay extends SignalSink {
}
