package unnamed

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/** The Dart side's DRM API (Pigeon FlutterApi) of one player session, on the engine's messenger. */
class DrmFlutterApi(private val messenger: BinaryTransport, private val sessionId: String) {
    suspend fun exchangeLicense(request: AndroidDrmLicenseRequest): AndroidDrmLicenseResponse =
        call("exchangeLicense", request) as AndroidDrmLicenseResponse

    suspend fun cancelLicense(exchangeId: AndroidDrmExchangeId) {
        call("cancelLicense", exchangeId)
    }

    suspend fun onProtectedFrame(ack: Any?) {
        call("onProtectedFrame", ack)
    }

    private suspend fun call(method: String, argument: Any?): Any? = suspendCancellableCoroutine { continuation ->
        val channel = "$CHANNEL.$method.$sessionId"
        messenger.send(channel, listOf(argument)) { reply ->
            val list = reply as List<*>?
            when {
                list == null -> continuation.resumeWithException(
                    PlayerError("channel-error", "Unable to establish connection on channel: $channel", null))
                list.size > 1 -> continuation.resumeWithException(PlayerError(list[0] as String, list[1] as String?, list[2]))
                else -> continuation.resume(list[0])
            }
        }
    }

    companion object {
        const val CHANNEL = "dev.flutter.pigeon.yl_player_android.DrmFlutterApi"
    }
}
