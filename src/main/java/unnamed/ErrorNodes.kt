/*
 * Declares the types that error dispatch between work nodes uses. A controller forwards one node's
 * error to a handler registered for another node. A dedicated cancellation type marks a node's own
 * cancel. An iterable walks a list in order. A logging reporter records failures raised while
 * handling an error instead of rethrowing them.
 */
package unnamed

import android.util.Log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

/** Hands a node's error on to the handlers registered for other nodes (ErrorHandlerDispatch). */
interface Controller {
    val enabled: Boolean

    fun dispatch(target: Node, handler: NodeHandler, context: ErrorContext)
}

/** A unit of work with its job. */
interface Node {
    fun cancel()

    fun job(): Job
}

/** Takes the errors dispatched to a node. */
interface NodeHandler

/** What a dispatched error came with. */
interface ErrorContext

/** A node's own cancellation, which is waited for rather than passed on as a cancel. */
class NodeCancellationException(message: String?) : CancellationException(message)

/** The entries of a list, in order. */
class MatchGroups(val kind: Int, val list: List<*>) : Iterable<Any?> {
    override fun iterator(): Iterator<Any?> = list.iterator()
}

/** An error that is reported and not rethrown: it goes to the log. */
class LoggedError(val kind: Int) {
    fun report(error: Throwable, context: Any?) {
        Log.w("ErrorReporter", "Error while handling a failure ($kind)", error)
    }
}

/**
 * Lets an ErrorReporter be called with a kind number; the result is a LoggedError whose log line
 * carries that kind.
 */
operator fun ErrorReporter.invoke(kind: Int) = LoggedError(kind)
