package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

// The licence bridge's parts (CacheConfig is the LicenseBridge): its Dart-side APIs and messages.

typealias BackgroundDispatcher = CoroutineDispatcher
typealias CacheStorage = SuspendFunctionRef
typealias MessageDispatcher = LicenseProvider
typealias SessionChannel = LicenseHostApi
typealias ReportedErrorException = FlutterError
typealias ErrorReport = ErrorDetails
typealias ErrorDescriber = ErrorFormatter

object ScopeFactory {
    fun create(context: CoroutineContext): CoroutineScope = CoroutineScope(context)
}

object ContextCombiner {
    fun combine(a: CoroutineContext, b: CoroutineContext): CoroutineContext = a + b
}

fun SupervisorContext(): Job = SupervisorJob()

/** Kind 9: the cancel handler a bridge has before its player takes over: nothing is loading yet. */
class DefaultMessageHandler(val kind: Int) : (String) -> Any? {
    override fun invoke(loadId: String): Any? = ErrorReporter.report(DrmErrorCode.NOT_READY, null)
}

/** A failure's code (type), key, message and whether it is final. */
object ErrorMapper {
    class Mapped(val type: DrmErrorCode, val code: String, val message: String?, val fatal: Boolean)

    fun map(t: Throwable): Mapped = ErrorDescriptors.describe(t).let { Mapped(it.code, it.key, it.message, !it.recoverable) }
}

class SessionRef(val id: Long)

/** A licence message from the Dart side for one player's session, in sequence. */
class SessionMessage(val session: SessionRef, val sequence: Long, val payload: Any?)

class SessionResponse(val accepted: Boolean)

/** Routes licence messages to the DRM sessions of each player (handlers by player id). */
class LicenseProvider {
    val handlers = LinkedHashMap<Long, Any>()

    suspend fun send(message: SessionMessage): Any? = process(message)

    /** A message for a player with no bridge finds no session; no DRM session of a bridge waits for keys yet. */
    fun process(message: SessionMessage): Any? {
        if (handlers[message.session.id] == null) ErrorReporter.report(DrmErrorCode.SESSION_NOT_FOUND, null)
        ErrorReporter.report(DrmErrorCode.NOT_READY, null)
    }
}

/** The licence bridge as the Dart side reaches it (CacheConfig). */
interface LicenseHostApi {
    companion object
}

object LicenseHostApiSetup {
    @JvmStatic
    fun setUp(messenger: BinaryTransport, api: LicenseHostApi?, suffix: String) {
        val bridge = api as CacheConfig?
        val errors = ErrorHandler()
        val scope = CoroutineScope(MainDispatcherHolder.main)
        fun message(v: Any?) = Pigeon.map(v).let { SessionMessage(SessionRef(Pigeon.long(Pigeon.map(it["session"])["id"]) ?: -1L), Pigeon.long(it["sequence"]) ?: -1L, it["payload"]) }
        Pigeon.register(messenger, "LicenseHostApi.awaitKeyResponse.$suffix", bridge?.let { b -> { args, reply ->
            scope.launch { reply(try { listOf(Pigeon.encode(b.awaitKeyResponse(message(args[0])))) } catch (t: Throwable) { Pigeon.wrapError(t, errors) }) }
        } })
        Pigeon.register(messenger, "LicenseHostApi.enqueueMessage.$suffix", bridge?.let { b -> { args, reply ->
            reply(try { b.enqueueMessage(args[0] as String); listOf(null) } catch (t: Throwable) { Pigeon.wrapError(t, errors) })
        } })
    }
}

/** The licence calls to the Dart side of one player (its channels end in the session id). */
class DrmFlutterApi(val messenger: BinaryTransport, val suffix: String) {
    private suspend fun send(method: String, arg: Any?): Any? = suspendCoroutine { c ->
        messenger.sendToDart(Pigeon.PREFIX + "DrmFlutterApi.$method.$suffix", listOf(Pigeon.encode(arg))) { reply ->
            val envelope = reply as? List<*>
            c.resume(if (envelope == null || envelope.size > 1) null else envelope[0])
        }
    }

    suspend fun exchangeLicense(request: Any?): Any? = send("exchangeLicense", request)
    suspend fun cancelLicense(exchangeId: Any?): Any? = send("cancelLicense", exchangeId)
    suspend fun onProtectedFrame(ack: Any?): Any? = send("onProtectedFrame", ack)
}

/** A reference to DrmFlutterApi's suspend calls: kind 1 exchangeLicense, 2 cancelLicense, 3 onProtectedFrame. */
class SuspendFunctionRef(
    val arity: Int, val receiver: DrmFlutterApi, val owner: Class<*>, val name: String, val signature: String,
    val flags: Int, val kind: Int,
) : suspend (Any?) -> Any? {
    override suspend fun invoke(arg: Any?): Any? = when (kind) {
        1 -> receiver.exchangeLicense(arg)
        2 -> receiver.cancelLicense(arg)
        else -> receiver.onProtectedFrame(arg)
    }
}
