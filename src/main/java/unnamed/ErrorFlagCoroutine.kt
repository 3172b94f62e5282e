package unnamed

/**
 * Two suspend blocks taking two arguments: variant 0 tells [target] to finish and ignores
 * both arguments, variant 1 reads the value of its first argument.
 */
class ErrorFlagCoroutine private constructor(
    private val variant: Int,
    private val target: FlowWorker?,
) {

    constructor(target: FlowWorker) : this(0, target)

    constructor() : this(1, null)

    /**
     * Variant 1 needs first to be a non-null StateReader, or the cast throws.
     */
    suspend fun invoke(first: Any?, second: Any?): Any? = when (variant) {
        0 -> {
            target!!.finish()
            Unit
        }
        else -> (first as StateReader).read()
    }
}
