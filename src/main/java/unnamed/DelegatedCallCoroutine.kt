package unnamed

// Forwards the stored value to the media source it is invoked with.
class DelegatedCallCoroutine(val value: Int) : suspend (Renderer) -> Unit {

    /**
     * Each invocation hands the same stored value to whichever source is passed in.
     */
    override suspend fun invoke(source: Renderer) {
        source.setQualityLevel(value)
    }
}
