/*
 * Handles an error raised by a node: a plain CancellationException cancels the node, and any other
 * error waits for the node's job to finish. A failure during that step is reported rather than
 * thrown. Then, only while the controller is enabled, each handler entry whose node is not
 * excluded gets the error context.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

class ErrorHandlerDispatch(
    private val controller: Controller,
    private val handlerMap: LinkedHashMap<Node, NodeHandler>,
    private val excluded: Set<Node>,
    private val errorContext: ErrorContext,
    private val error: Throwable,
    private val node: Node
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Failures from cancelling or joining are caught here, so the handler dispatch below still
        // runs.
        val result = runCatching {
            if (error is CancellationException && error !is NodeCancellationException) {
                node.cancel()
            } else {
                node.job().join()
            }
        }

        result.exceptionOrNull()?.let { exception ->
            ErrorReporter(25).report(exception, null)
        }

        // When the controller is disabled, the method returns here, after the node has already
        // been cancelled or joined.
        if (!controller.enabled) return

        val handlers = if (handlerMap.isEmpty()) {
            emptyList<Pair<Node, NodeHandler>>()
        } else {
            // Each map entry becomes a node-to-handler pair.
            handlerMap.entries.map { e -> e.key to e.value }
        }

        // Pass the error on to every registered node that is not excluded
        for (list in MatchGroups(1, handlers)) {
            val pair = list as Pair<*, *>
            val target = pair.first as Node
            val handler = pair.second as NodeHandler
            if (target !in excluded) {
                controller.dispatch(target, handler, errorContext)
            }
        }
    }
}
