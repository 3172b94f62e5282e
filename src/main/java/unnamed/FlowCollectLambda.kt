/*
 * Runs one of two flow collections chosen by variant: 0 feeds observed config into the holder's
 * cached settings through an adapter, and any other value hands the flow to CoroutineLauncher.
 */
package unnamed

class FlowCollectLambda(
    val holder: SessionConfigHolder,
    completion: kotlin.coroutines.Continuation<*>?,
    val variant: Int,
) : suspend (TaskScope) -> Any? {

    override suspend fun invoke(scope: TaskScope): Any? {
        if (variant == 0) {
            holder.configFetcher.observe().collect(
                AtomicReferenceAdapter(holder.cachedSettings),
            )
            return Unit
        } else {
            return CoroutineLauncher.collectFlow(holder.configFetcher.observe())
        }
    }
}
