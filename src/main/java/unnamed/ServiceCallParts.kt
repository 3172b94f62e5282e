/*
 * Declares the suspend interfaces and plain request types the service-call bodies use: an outcome
 * provider with an attempt counter, a remote client whose connection exposes an API for setup,
 * teardown, status, configuration, messages and listening, a session store with exchange,
 * get-or-create and close, and registries that hand out Deferred results. Every member is either
 * abstract or a plain constructor property, so all behaviour lives in implementations.
 */
package unnamed

import kotlinx.coroutines.Deferred

// What the call bodies of ServiceCallCoroutine (an R8 lambda group) call. No present file owns or
// starts these bodies, so each type holds only the members they call.

interface OutcomeProvider {
    suspend fun fetch(force: Boolean): Outcome
    /**
     * Returns a counter object, not a number; callers read the value through count() when they
     * need it.
     */
    fun counter(): AttemptCounter
}

fun interface AttemptCounter {
    fun count(): Int
}

/** A fetch that failed, with the attempt count at the time. */
class FailedOutcome(val error: Throwable, val count: Int) : Outcome(error)

interface RemoteClient {
    val connection: RemoteConnection
}

interface RemoteConnection {
    /**
     * Typed Any?, so nothing here ties the connection to RemoteApi; a caller that needs the
     * RemoteApi calls must check the value's type and handle null.
     */
    val api: Any?
}

interface RemoteApi {
    suspend fun setup(request: SetupRequest)
    suspend fun teardown(request: TeardownRequest)
    suspend fun requestStatus(request: StatusRequest)
    suspend fun configure(request: ConfigRequest)
    suspend fun sendMessage(request: MessageRequest)
    suspend fun listen(request: ListenRequest)
}

class SetupRequest
class TeardownRequest
class ConfigRequest
class MessageRequest
class ListenRequest

interface SessionClient {
    val sessions: SessionStore
}

interface SessionStore {
    suspend fun exchange(request: ExchangeRequest): ExchangeResponse
    /**
     * Every callback is passed as Any?, so the compiler checks none of their shapes; resume is the
     * only typed option.
     */
    suspend fun getOrCreateSession(sessionId: String, onMissing: Any?, isOpen: Any?, open: Any?, onOpened: Any?, resume: Boolean)
    suspend fun close(request: CloseRequest): Any?
}

/**
 * These request and response types carry only an id string, and CloseRequest carries nothing.
 */
class ExchangeRequest(val id: String)
class ExchangeResponse(val id: String)
class CreateSessionRequest(val sessionId: String)
class ResumeSessionRequest(val sessionId: String)
class RefreshSessionRequest(val sessionId: String)
class CloseRequest

// Lambda-group objects handed to getOrCreateSession; their bodies are not in the first commit.
class IndexedLambda(val index: Int)
class SessionRequestLambda(val request: Any?, val kind: Int, val sessions: SessionStore)
class RequestSuspendLambda(val request: Any?, completion: Any?, val kind: Int)
class SessionRequestSuspendLambda(val request: Any?, completion: Any?, val kind: Int)
class RequestLambda(val kind: Int, val request: Any?)
class RequestMapper(val kind: Int, val request: Any?)

interface TaskRegistry {
    /**
     * May return null, so callers must handle a missing entry; the Deferred's result type is not
     * known here.
     */
    fun lookup(key: String, create: Boolean): Deferred<*>?
}

interface StartupCoordinator {
    val readiness: Deferred<*>
}

fun interface LaunchTask {
    fun launch(): Deferred<*>
}
