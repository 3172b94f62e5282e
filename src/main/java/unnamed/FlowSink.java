package unnamed;

/** kotlinx.coroutines' FlowCollector. */
public interface FlowSink extends kotlinx.coroutines.flow.FlowCollector<Object> {
}
