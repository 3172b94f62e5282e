package unnamed

import android.util.Log
import kotlinx.coroutines.CoroutineScope

// Passes either the result or a description of the failure to the sink.
class ResultLoggingCoroutine(
    val config: CacheConfig,
    val request: KeyRequest,
    val sink: ResultSink,
    val index: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Success yields a one-element list; any failure yields three elements.
        val list: List<Any?> = try {
            when (index) {
                0 -> listOf((config as DefaultCacheConfig).awaitKeyResponse(request))
                else -> {
                    val impl = config as DefaultCacheConfig
                    val response = try {
                        impl.validateSession(request)
                        impl.manager.process(request)
                    } catch (error: Throwable) {
                        // Validation and processing failures are classified and wrapped here, so
                        // the outer handler reports code, description and details.
                        val traceBuilder = TraceBuilder(25)
                        val category = ErrorCategory.COMMAND
                        val info = ErrorClassifier.classify(error)
                        val details = ErrorDetails(
                            info.type.id, info.code, info.reason, info.extra, category,
                            traceBuilder.build(error, null)
                        )
                        throw WrappedError(details.code, details.description, details)
                    }
                    listOf(response)
                }
            }
        } catch (e: Throwable) {
            if (e is WrappedError) {
                listOf(e.code, e.description, e.details)
            } else {
                listOf(
                    e.javaClass.simpleName,
                    e.toString(),
                    "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"
                )
            }
        }
        sink.submit(list)
    }
}
