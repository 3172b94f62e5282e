/*
 * setOf forwards an array to Kotlin's setOf, and bufferOptions picks lower and upper buffer bounds
 * in milliseconds from source type, preset, tier and memory.
 */
package unnamed;

import java.util.Set;

import kotlin.collections.SetsKt;

/** setOf, and the buffer bounds table. */
public final class Helpers {
    private Helpers() {
    }

    public static <T> Set<T> setOf(T[] items) {
        return SetsKt.setOf(items);
    }

    /**
     * Live sources: 2-6 s for "lowLatency", 6-20 s otherwise; VOD and local: 15-50 s, where the
     * constrained tier, or a memory class below 128 MB, halves the upper bound (never below lower).
     */
    public static BufferOptions bufferOptions(ConstraintMode tier, SourceType type, OptionsSpec spec, int memoryClassMb) {
        boolean live = type == SourceType.HLS_LIVE || type == SourceType.HTTP_FLV_LIVE;
        int lower = live ? ("lowLatency".equals(spec.preset) ? 2000 : 6000) : 15000;
        int upper = live ? ("lowLatency".equals(spec.preset) ? 6000 : 20000) : 50000;
        // Example: VOD with memoryClassMb 96 halves 50000 to 25000; a memoryClassMb of 0 or less
        // never triggers halving.
        if (!live && (tier == ConstraintMode.CONSTRAINED || memoryClassMb > 0 && memoryClassMb < 128)) {
            upper = Math.max(lower, upper / 2);
        }
        // Each bound set in spec replaces its computed value on its own.
        return new BufferOptions(spec.lowerMs != null ? spec.lowerMs : lower, spec.upperMs != null ? spec.upperMs : upper);
    }
}
