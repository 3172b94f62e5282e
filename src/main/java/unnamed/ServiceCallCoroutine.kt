/*
 * Performs one suspending call chosen by index, casting target and argument to the types that
 * branch expects, so a mismatched pairing fails with a ClassCastException. Index 0 fetches an
 * outcome, 1 to 6 forward a request to the remote API, 7 to 11 act on the session store, and 12
 * waits on a registered task. Any other index, including negative ones, waits for readiness and
 * then returns the launched task's result.
 */
package unnamed

// The index selects which call is made with the captured target and argument.
class ServiceCallCoroutine(
    val target: Any?,
    val argument: Any?,
    val index: Int
) : suspend () -> Any? {

    /**
     * Builds the index 0 form, with the provider as the argument and no target.
     */
    constructor(provider: OutcomeProvider) : this(null, provider, 0)

    override suspend fun invoke(): Any? {
        return when (index) {
            0 -> {
                val provider = argument as OutcomeProvider
                // A failed fetch is turned into an outcome carrying the current count.
                val outcome: Outcome = try {
                    provider.fetch(true)
                } catch (e: Throwable) {
                    FailedOutcome(e, provider.counter().count())
                }
                // The second element is true here whether the fetch succeeded or failed.
                Pair(outcome, true)
            }
            // Each of the branches for indices 1 to 6 discards the API call's result and returns
            // Unit.
            1 -> {
                ((target as RemoteClient).connection.api as RemoteApi).setup(argument as SetupRequest)
                Unit
            }
            2 -> {
                ((target as RemoteClient).connection.api as RemoteApi).teardown(argument as TeardownRequest)
                Unit
            }
            3 -> {
                ((target as RemoteClient).connection.api as RemoteApi).requestStatus(argument as StatusRequest)
                Unit
            }
            4 -> {
                ((target as RemoteClient).connection.api as RemoteApi).configure(argument as ConfigRequest)
                Unit
            }
            5 -> {
                ((target as RemoteClient).connection.api as RemoteApi).sendMessage(argument as MessageRequest)
                Unit
            }
            6 -> {
                ((target as RemoteClient).connection.api as RemoteApi).listen(argument as ListenRequest)
                Unit
            }
            7 -> {
                // The request is kept so that its id can be compared with the response's id.
                val request = argument as ExchangeRequest
                val response = (target as SessionClient).sessions.exchange(request)
                // The response must belong to the request that was sent.
                if (response.id == request.id) {
                    response
                } else {
                    // If ErrorReporter.raise returns, the caller receives null instead of a response.
                    ErrorReporter.raise(DrmErrorCode.RESPONSE_MISMATCH, null)
                    null
                }
            }
            8 -> {
                val sessions = (target as SessionClient).sessions
                val request = argument as CreateSessionRequest
                // Index 8 passes false as the last flag, while indices 9 and 11 pass true, and the
                // lambda arguments also differ per index.
                sessions.getOrCreateSession(
                    request.sessionId, IndexedLambda(28), SessionRequestLambda(request, 11, sessions),
                    RequestSuspendLambda(request, null, 27), RequestLambda(12, request), false
                )
                Unit
            }
            9 -> {
                val sessions = (target as SessionClient).sessions
                val request = argument as ResumeSessionRequest
                sessions.getOrCreateSession(
                    request.sessionId, IndexedLambda(26), SessionRequestLambda(request, 10, sessions),
                    RequestSuspendLambda(request, null, 28), IndexedLambda(27), true
                )
                Unit
            }
            // Unlike the other session branches, this one returns whatever close produces instead
            // of Unit.
            10 -> (target as SessionClient).sessions.close(argument as CloseRequest)
            11 -> {
                val sessions = (target as SessionClient).sessions
                val request = argument as RefreshSessionRequest
                sessions.getOrCreateSession(
                    request.sessionId, IndexedLambda(25), RequestMapper(12, request),
                    SessionRequestSuspendLambda(request, null, 0), RequestLambda(11, request), true
                )
                Unit
            }
            12 -> {
                // A missing entry for the key ends the call at once with Unit, without waiting.
                val pending = (target as TaskRegistry).lookup(argument as String, false) ?: return Unit
                // The awaited value is read as an optional Throwable: null means success, and a
                // non-null value is rethrown to the caller.
                val error = pending.await() as Throwable?
                if (error != null) {
                    throw error
                }
                Unit
            }
            else -> {
                // Wait until the coordinator is ready before starting the task.
                (target as StartupCoordinator).readiness.await()
                (argument as LaunchTask).launch().await()
            }
        }
    }
}
