package unnamed

import java.lang.reflect.InvocationTargetException
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** A reference to a one-argument suspend method of receiver, named as Kotlin's function references are. */
class SuspendFunctionRef<A, R>(
    arity: Int,
    private val receiver: Any?,
    private val owner: Class<*>,
    private val name: String,
    signature: String,
    flags: Int,
    kind: Int,
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun send(argument: A): R = suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
        val method = owner.methods.first { it.name == name && it.parameterCount == 2 }
        try {
            method.invoke(receiver, argument, continuation)
        } catch (e: InvocationTargetException) {
            throw e.cause ?: e
        }
    } as R
}
