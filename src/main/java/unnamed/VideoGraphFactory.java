package unnamed;

/** Media3's VideoGraph.Factory: makes the graph that frames go through. */
public interface VideoGraphFactory {
}
