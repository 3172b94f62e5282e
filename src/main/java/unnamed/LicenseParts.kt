/*
 * Carries licence traffic both ways between the Dart side and each player's bridge.
 * LicenseHostApiSetup registers two channels whose handlers cast the given api to CacheConfig.
 * awaitKeyResponse decodes its argument into a SessionMessage and runs a ResultLoggingCoroutine on
 * one shared main-dispatcher scope, which answers through a ResultSink. enqueueMessage calls the
 * bridge directly and replies at once. LicenseProvider sends a SessionMessage to the bridge stored
 * under its session id. DrmFlutterApi goes the other way, suspending each call until Dart's reply
 * envelope arrives.
 */
package unnamed

import java.lang.reflect.InvocationTargetException
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

// The licence bridge's parts (CacheConfig is the LicenseBridge): its Dart-side APIs and messages.

typealias ReportedErrorException = FlutterError
typealias ErrorReport = ErrorDetails
typealias ErrorDescriber = ErrorFormatter

/** Kind 9: the cancel handler a bridge has before its player takes over: nothing is loading yet. */
class DefaultMessageHandler(val kind: Int) : (String) -> Any? {
    /**
     * Every call gives ErrorReporter.report NOT_READY and no cause, whatever the load id.
     */
    override fun invoke(loadId: String): Any? = ErrorReporter.report(DrmErrorCode.NOT_READY, null)
}

/** A failure's code (type), key, message and whether it is final. */
object ErrorMapper {
    class Mapped(val type: DrmErrorCode, val code: String, val message: String?, val fatal: Boolean)

    /**
     * fatal is the inverse of the descriptor's recoverable flag; the descriptor's code becomes
     * type and its key becomes code.
     */
    fun map(t: Throwable): Mapped = ErrorDescriptors.describe(t).let { Mapped(it.code, it.key, it.message, !it.recoverable) }
}

class SessionRef(val id: Long)

/** A licence message from the Dart side for one player's session, in sequence. */
class SessionMessage(val session: SessionRef, val sequence: Long, val payload: Any?)

class SessionResponse(val accepted: Boolean)

/** The licence bridges of the plug-in's players, by player id. */
class LicenseProvider {
    /**
     * Insertion-ordered and keyed by the id a SessionMessage's session carries, so there is one
     * bridge per id and a second put replaces the first.
     */
    val handlers = LinkedHashMap<Long, CacheConfig>()

    /**
     * Nothing here suspends; process runs synchronously on the caller's coroutine.
     */
    suspend fun send(message: SessionMessage): SessionResponse = process(message)

    /** Hands a Dart-side message to its player's bridge, which must still be open and current. */
    fun process(message: SessionMessage): SessionResponse {
        // An unknown id is handed to ErrorReporter.report with SESSION_NOT_FOUND in place of a
        // bridge.
        val bridge = handlers[message.session.id] ?: ErrorReporter.report(DrmErrorCode.SESSION_NOT_FOUND, null)
        // Any rejection has to come from validateSession; once it returns, the answer is always
        // accepted.
        bridge.validateSession(message)
        return SessionResponse(true)
    }
}

/** The licence bridge as the Dart side reaches it (CacheConfig). */
interface LicenseHostApi {
    /**
     * The Dart channel reaches this through a ResultLoggingCoroutine rather than a direct call;
     * see LicenseHostApiSetup.
     */
    suspend fun awaitKeyResponse(message: SessionMessage): SessionResponse
    fun enqueueMessage(message: String)

    companion object
}

object LicenseHostApiSetup {
    @JvmStatic
    fun setUp(messenger: BinaryTransport, api: LicenseHostApi?, suffix: String) {
        // Any non-null api must be a CacheConfig or this cast throws ClassCastException; a null
        // api makes both handlers null when they are given to Pigeon.register.
        val bridge = api as CacheConfig?
        val errors = ErrorHandler()
        // All awaitKeyResponse calls of one setUp share this scope on MainDispatcherHolder.main,
        // and nothing here cancels it.
        val scope = CoroutineScope(MainDispatcherHolder.main)
        // Reads args[0] as a map holding session.id, sequence and payload; a missing id or
        // sequence becomes -1, e.g. {session:{id:7}, payload:x} gives session 7 and sequence -1.
        fun message(value: Any?) = Pigeon.map(value).let { SessionMessage(SessionRef(Pigeon.long(Pigeon.map(it["session"])["id"]) ?: -1L), Pigeon.long(it["sequence"]) ?: -1L, it["payload"]) }
        // The handler returns at once; reply waits until the ResultSink is given a list, and each
        // element is then passed through Pigeon.encode.
        Pigeon.register(messenger, "LicenseHostApi.awaitKeyResponse.$suffix", bridge?.let { b -> { args, reply ->
            scope.launch(block = ResultLoggingCoroutine(b, message(args[0]), ResultSink { list -> reply(list.map { Pigeon.encode(it) }) }, 0))
        } })
        // Synchronous: success replies with a one-element list holding null, and any Throwable,
        // including a failed String cast of args[0], is turned into the reply by Pigeon.wrapError.
        Pigeon.register(messenger, "LicenseHostApi.enqueueMessage.$suffix", bridge?.let { b -> { args, reply ->
            reply(try { b.enqueueMessage(args[0] as String); listOf(null) } catch (t: Throwable) { Pigeon.wrapError(t, errors) })
        } })
    }
}

/**
 * A fun interface, so setUp can pass a lambda as the coroutine's way back to the channel reply.
 */
fun interface ResultSink {
    fun submit(reply: List<Any?>)
}

/** The licence calls to the Dart side of one player (its channels end in the session id). */
class DrmFlutterApi(val messenger: BinaryTransport, val suffix: String) {
    /**
     * Turns the callback-style sendToDart into a suspension that resumes with the reply value or
     * an exception.
     */
    private suspend fun send(method: String, arg: Any?): Any? = suspendCancellableCoroutine { c ->
        val channel = Pigeon.PREFIX + "DrmFlutterApi.$method.$suffix"
        messenger.sendToDart(channel, listOf(Pigeon.encode(arg))) { reply ->
            val envelope = reply as? List<*>
            // A reply that is not a list means no connection; more than one element is an error as
            // [code, message, details]; otherwise element 0 is the result.
            when {
                envelope == null -> c.resumeWithException(FlutterError("channel-error", "Unable to establish connection on channel: $channel", null))
                envelope.size > 1 -> c.resumeWithException(FlutterError(envelope[0].toString(), envelope[1] as String?, envelope[2]))
                else -> c.resume(envelope[0])
            }
        }
    }

    /**
     * A Dart-side error reaches the caller as a FlutterError; otherwise the raw reply goes to
     * AndroidDrmLicenseResponse.from.
     */
    suspend fun exchangeLicense(request: AndroidDrmLicenseRequest): AndroidDrmLicenseResponse =
        AndroidDrmLicenseResponse.from(send("exchangeLicense", request))

    /**
     * The reply value is dropped, so only an error envelope or a channel failure reaches the
     * caller, as an exception.
     */
    suspend fun cancelLicense(exchangeId: AndroidDrmExchangeId) {
        send("cancelLicense", exchangeId)
    }

    suspend fun onProtectedFrame(ack: Any?) {
        send("onProtectedFrame", ack)
    }
}

/** A reference to a one-argument suspend method of receiver, named as Kotlin's function references are. */
class SuspendFunctionRef<A, R>(
    val arity: Int, val receiver: Any?, val owner: Class<*>, val name: String, val signature: String,
    val flags: Int, val kind: Int,
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun send(argument: A): R = suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
        val method = owner.methods.first { it.name == name && it.parameterCount == 2 }
        try {
            // The suspend method, given this continuation, returns either COROUTINE_SUSPENDED,
            // which is passed through so the caller suspends, or its result at once.
            method.invoke(receiver, argument, continuation)
        } catch (e: InvocationTargetException) {
            // Reflection wraps whatever the method throws; rethrowing the cause keeps the caller's
            // exception type, and the wrapper is rethrown only when it has no cause.
            throw e.cause ?: e
        }
    } as R
}
