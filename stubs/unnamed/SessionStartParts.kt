// Stand-ins for Firebase Sessions' session-start logging parts (Firebase can't be had here; nothing
// is sent anywhere): the publisher, the session's details, the installation id, the SDKs that
// subscribe to sessions and the event logged.
package unnamed

/** What logs a session's start (SessionFirelogPublisher). */
interface SessionEventPublisher {
    val installations: Any?
    val app: Any?
    val settings: SamplingSettings
    val eventLogger: SessionEventLogger

    suspend fun shouldLogSession(): Boolean
}

fun interface SamplingSettings {
    fun samplingRate(): Double
}

/** The event transport (DataTransport's logger). */
fun interface SessionEventLogger {
    fun log(event: SessionEvent)
}

class SessionDetails(val sessionId: String, val firstSessionId: String, val sessionIndex: Int, val eventTimestampUs: Long)

/** The installation's id and auth token; both empty when none can be had, as Firebase gives them then. */
class InstallationId(val id: String, val token: String) {
    companion object {
        /**
         * This stub always gives the empty pair and ignores installations, while Firebase fetches
         * the id and token first and falls back to empty only when that fails.
         */
        suspend fun fetch(installations: Any?): InstallationId = InstallationId("", "")
    }
}

enum class SubscriberName { PERFORMANCE, CRASHLYTICS }

interface SessionSubscriber {
    fun isDataCollectionEnabled(): Boolean
}

class Subscription(val subscriber: SessionSubscriber)

/** The SDKs subscribed to sessions: none is installed in this app. */
object SubscriberRegistry {
    private val registered = LinkedHashMap<SubscriberName, Subscription>()

    fun subscribers(): Map<SubscriberName, Subscription> = registered
}

enum class DataCollectionState { COLLECTION_SDK_NOT_INSTALLED, COLLECTION_ENABLED, COLLECTION_DISABLED }

data class DataCollectionStatus(val performance: DataCollectionState, val crashlytics: DataCollectionState, val sessionSamplingRate: Double)

data class SessionInfo(
    val sessionId: String,
    val firstSessionId: String,
    val sessionIndex: Int,
    val eventTimestampUs: Long,
    val dataCollectionStatus: DataCollectionStatus,
    val firebaseInstallationId: String,
    val firebaseAuthenticationToken: String,
)

class SessionEvent(val sessionData: SessionInfo, val applicationInfo: Any?)
