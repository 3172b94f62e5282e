package unnamed;

import java.util.Collections;
import java.util.WeakHashMap;

/**
 * Holds no fields; loading the class keeps no state reachable.
 */
public final class WeakSetHolder {
  // Builds a weakly referenced set once at class load; the result is not kept.
  static {
    Collections.newSetFromMap(new WeakHashMap<>());
  }
}
