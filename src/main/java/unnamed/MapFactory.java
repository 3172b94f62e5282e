/*
 * Converts each KeyValue into a kotlin.Pair and passes them all to MapsKt.mapOf, which keeps the
 * last value for a repeated key.
 */
package unnamed;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/** kotlin-stdlib's mapOf over KeyValue pairs. */
public final class MapFactory {
    private MapFactory() {
    }

    public static Map mapOf(KeyValue[] pairs) {
        Pair[] kotlinPairs = new Pair[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            kotlinPairs[i] = pairs[i].toPair();
        }
        return MapsKt.mapOf(kotlinPairs);
    }
}
