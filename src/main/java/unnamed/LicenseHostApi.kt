package unnamed

/** What the Dart side calls on a player's licence bridge (Pigeon HostApi). */
interface LicenseHostApi {
    suspend fun awaitKeyResponse(message: SessionMessage): SessionResponse
    fun enqueueMessage(s: String)

    companion object
}

object LicenseHostApiSetup {
    const val CHANNEL = "dev.flutter.pigeon.yl_player_android.LicenseHostApi"

    /** Answers the bridge's methods on the messenger, under the player session's suffix. */
    @JvmStatic fun setUp(messenger: BinaryTransport, api: CacheConfig, suffix: String) {
        for ((method, index) in listOf("awaitKeyResponse" to 0, "processMessage" to 1)) {
            messenger.setMessageHandler("$CHANNEL.$method.$suffix") { message, reply ->
                val request = (message as List<*>)[0] as SessionMessage
                CoroutineLauncher.launch(api.scope, null, ResultLoggingCoroutine(api, request, ResultSink { reply.reply(it) }, index), 3)
            }
        }
        messenger.setMessageHandler("$CHANNEL.enqueueMessage.$suffix") { message, reply ->
            reply.reply(try {
                api.enqueueMessage((message as List<*>)[0] as String)
                listOf(null)
            } catch (e: PlayerError) {
                listOf(e.code, e.message, e.details)
            })
        }
    }
}

fun interface ResultSink {
    fun submit(reply: List<Any?>)
}
