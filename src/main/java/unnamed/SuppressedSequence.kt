package unnamed

import java.util.Collections
import java.util.IdentityHashMap

private const val MAX_SUPPRESSED_CHAIN_DEPTH = 8

internal class SuppressedSequence(
    private val root: Throwable,
) {
    // Walks the cause chain from root; stops at a missing cause, at a throwable already seen,
    // or after MAX_SUPPRESSED_CHAIN_DEPTH steps.
    fun suppressedCauses(): Sequence<Throwable> = sequence {
        // Compares by identity, so a cycle that returns to the same instance ends the walk even if
        // equals is overridden.
        val seen = Collections.newSetFromMap(IdentityHashMap<Throwable, Boolean>())
        var current: Throwable? = root

        repeat(MAX_SUPPRESSED_CHAIN_DEPTH) {
            val cause = current ?: return@sequence
            if (!seen.add(cause)) return@sequence

            yield(cause)
            current = cause.cause
        }
    }
}
