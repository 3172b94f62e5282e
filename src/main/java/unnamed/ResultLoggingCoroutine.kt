/*
 * Runs one of two request paths against a CacheConfig, chosen by index, and turns the outcome into
 * a list for the sink. Index 0 awaits a key response, and any other index validates the session
 * before processing the request, wrapping any failure there as a FlutterError. The outer catch
 * turns each Throwable into three entries, so the sink gets either a one-element result list or a
 * three-element error list.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.CoroutineScope

// Passes either the result or a description of the failure to the sink.
class ResultLoggingCoroutine(
    val config: CacheConfig,
    val request: SessionMessage,
    val sink: ResultSink,
    val index: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val list: List<Any?> = try {
            when (index) {
                0 -> listOf((config as CacheConfig).awaitKeyResponse(request))
                else -> {
                    val impl = config as CacheConfig
                    val response = try {
                        impl.validateSession(request)
                        impl.manager.process(request)
                    } catch (error: Throwable) {
                        val traceBuilder = ErrorFormatter(25)
                        val category = ErrorSource.COMMAND
                        val info = ErrorMapper.map(error)
                        // The fourth argument is the negation of info.fatal, so a fatal mapped
                        // error is passed as false.
                        val details = ErrorDetails(
                            info.type.category, info.code, info.message, !info.fatal, category,
                            traceBuilder.format(error, null)
                        )
                        throw FlutterError(details.code, details.message, details)
                    }
                    listOf(response)
                }
            }
        } catch (e: Throwable) {
            if (e is FlutterError) {
                listOf(e.code, e.message, e.details)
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
