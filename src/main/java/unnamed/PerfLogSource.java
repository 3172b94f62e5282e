/*
 * Builds a read-only map from four numeric log-source ids to their names once at class load, and
 * reports a fixed config name for this key.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;

public final class PerfLogSource extends ConfigKey {
   public static final Map sourceNames;
   public static PerfLogSource instance;

   static {
      AbstractMap sourceMap = new CompactMap(0);
      sourceMap.put(461L, "FIREPERF_AUTOPUSH");
      sourceMap.put(462L, "FIREPERF");
      sourceMap.put(675L, "FIREPERF_INTERNAL_LOW");
      sourceMap.put(676L, "FIREPERF_INTERNAL_HIGH");
      sourceNames = Collections.unmodifiableMap(sourceMap);
   }

   @Override
   public final String getConfigName() {
      return "com.google.firebase.perf.LogSourceName";
   }
}
