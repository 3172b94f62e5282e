package unnamed;

/** Media3's audio sink listener. */
public interface OutputObserver {
}
