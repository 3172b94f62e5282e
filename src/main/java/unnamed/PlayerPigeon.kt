/*
 * Pairs each host method with a channel built from PREFIX and the method name, plus the player id
 * for per-player calls. A handler decodes its argument list with the from* helpers, calls the API,
 * and replies with the encoded result. Any throwable is turned into ErrorDetails by ErrorHandler
 * and sent as an error list. Registering a null API removes the channel's handler, which is how a
 * closed player's channels are taken down.
 */
package unnamed

import kotlinx.coroutines.Job

// The player plug-in's messages with the Dart side (Pigeon host and Flutter APIs). Each message is
// a list of arguments; each reply is [result], or [code, message, details] for an error. Records
// travel as maps (Pigeon.encode / the from* decoders). Channel names are listed in the README.

object Pigeon {
    /**
     * Every channel name starts with this prefix.
     */
    const val PREFIX = "yl_player_android."

    /** A record as a map of its fields; enums by name, lists and maps item by item. */
    fun encode(value: Any?): Any? = when (value) {
        // Records are read by reflection through the class and its superclasses up to Any,
        // skipping static fields. An object with fields a = 1 and mode = Mode.X becomes {"a": 1,
        // "mode": "X"}.
        null, Unit -> null
        is String, is Number, is Boolean, is ByteArray -> value
        is Enum<*> -> value.name
        is Map<*, *> -> value.entries.associate { it.key.toString() to encode(it.value) }
        is Iterable<*> -> value.map { encode(it) }
        else -> generateSequence<Class<*>>(value.javaClass) { it.superclass }.takeWhile { it != Any::class.java }
            .flatMap { it.declaredFields.asSequence() }
            .filter { !java.lang.reflect.Modifier.isStatic(it.modifiers) }
            .associate { it.isAccessible = true; it.name to encode(it.get(value)) }
    }

    fun wrapError(t: Throwable, errors: ErrorHandler): List<Any?> {
        val details = errors.toErrorDetails(t, ErrorSource.COMMAND)
        // Forms the three-item error reply: the details' code, its message, and the whole details
        // encoded as a map.
        return listOf(details.code, details.message, encode(details))
    }

    /** Registers (or with a null body, removes) one method's handler. */
    fun register(messenger: BinaryTransport, name: String, body: ((List<*>, (List<Any?>) -> Unit) -> Unit)?) {
        // The body gets the message cast to a List, and a reply function that hands its list to
        // the transport.
        messenger.setMessageHandler(PREFIX + name, body?.let { b -> BinaryTransport.MessageHandler { message, reply -> b(message as List<*>) { reply.reply(it) } } })
    }

    /**
     * Anything that is not a map decodes as empty, so every field lookup on it yields null and
     * falls back to its default.
     */
    fun map(value: Any?): Map<*, *> = value as? Map<*, *> ?: emptyMap<Any, Any>()

    /**
     * Accepts any Number, so an Int or a Double from the channel becomes a Long; a Double is
     * truncated.
     */
    fun long(value: Any?): Long? = (value as? Number)?.toLong()

    /**
     * A missing name, a non-string value or an unknown name all yield the default.
     */
    inline fun <reified E : Enum<E>> enum(value: Any?, default: E): E =
        (value as? String)?.let { name -> enumValues<E>().firstOrNull { it.name == name } } ?: default

    fun drm(value: Any?): DrmConfig? = (value as? Map<*, *>)?.let {
        // Absent ids and generation become -1 and an absent sessionId becomes "". The scheme and
        // licence URL stay null.
        DrmConfig(long(it["playerId"]) ?: -1L, long(it["surfaceId"]) ?: -1L, long(it["generation"]) ?: -1L, it["sessionId"] as? String ?: "",
            it["scheme"] as? String, it["licenseUrl"] as? String)
    }

    fun media(value: Any?): MediaRequest = map(value).let {
        val headers = it["headers"] as? Map<*, *>
        // An absent uri becomes "" and an absent source type becomes NETWORK. Headers are built
        // only when a "headers" map is present.
        MediaRequest(it["uri"] as? String ?: "", enum(it["sourceType"], ByteArrayUtils.NETWORK),
            headers?.let { h -> RequestHeaders(h, map(it["extraHeaders"])) }, drm(it["drm"]),
            (it["networkStack"] as? String)?.let { s -> Transport(enum(s, NetworkStack.PLATFORM_DEFAULT)) },
            enum(it["detection"], ContainerDetection.AUTOMATIC))
    }

    fun params(value: Any?): LoadParams = map(value).let {
        // An absent start position stays null. Flags are decoded only when present, and an unknown
        // name falls back to SYSTEM_DEFAULT.
        LoadParams(enum(it["buffering"], SampleEvent.AUTOMATIC), long(it["startPosition"]),
            (it["flags"] as? String)?.let { f -> enum(f, CodecInfoFlags.SYSTEM_DEFAULT) })
    }
}

/** Opening a player: the protocol version and the player's options. */
class OpenSessionRequest(@JvmField val version: Long, @JvmField val options: Defaults) {
    companion object {
        /**
         * Missing version and value default to 0, the mode to PLUGIN_MANAGED_MEDIA_PLAYBACK and
         * the decoder to SYSTEM_DEFAULT.
         */
        fun from(value: Any?): OpenSessionRequest = Pigeon.map(value).let {
            val options = Pigeon.map(it["options"])
            OpenSessionRequest(Pigeon.long(it["version"]) ?: 0L, Defaults(Pigeon.long(options["value"]) ?: 0L,
                Pigeon.enum(options["mode"], PlaybackMode.PLUGIN_MANAGED_MEDIA_PLAYBACK),
                Pigeon.enum(options["decoder"], CodecInfoFlags.SYSTEM_DEFAULT), Pigeon.drm(options["drm"])))
        }
    }
}

enum class OutputFormat { TEXTURE }

class SessionOutput(@JvmField val format: OutputFormat)

/**
 * Sent back to Dart through Pigeon.encode as a map of these fields.
 */
data class OpenSessionResult(
    val protocolVersion: Long,
    val apiLevel: Long,
    val sessionId: String,
    val textureId: Long,
    val plugin: String,
    val pluginVersion: String,
    val capabilities: PlatformCapabilities,
    val outputFormat: OutputFormat,
    val drm: DrmConfig?,
    val nativeViewType: String?,
)

/** What the Dart side asks of the plug-in: open a player, close one. */
interface VideoPlayerHostApi {
    /**
     * Runs directly on the message handler, not inside a coroutine.
     */
    fun openSession(request: OpenSessionRequest): OpenSessionResult

    /** Closes the player (force: without waiting for its engine); null when it is not open. */
    fun getOrCreateSession(sessionId: String, force: Boolean): Job?

    companion object {
        @JvmStatic
        fun setUp(messenger: BinaryTransport, api: VideoPlayerHostApi?, errors: ErrorHandler) {
            Pigeon.register(messenger, "VideoPlayerHostApi.openSession", api?.let { a -> { args, reply ->
                reply(try { listOf(Pigeon.encode(a.openSession(OpenSessionRequest.from(args[0])))) } catch (t: Throwable) { Pigeon.wrapError(t, errors) })
            } })
            Pigeon.register(messenger, "VideoPlayerHostApi.closeSession", api?.let { a -> { args, reply ->
                val job = a.getOrCreateSession(args[0] as String, false)
                // Replies false at once when the session was not open. Otherwise it replies true
                // when the close job ends, which also happens if the job is cancelled.
                if (job == null) reply(listOf(false)) else job.invokeOnCompletion { reply(listOf(true)) }
            } })
        }
    }
}

/** What the Dart side asks of one player; its channels end in the player's session id. */
interface SessionHostApi {
    fun checkSupport(request: CapabilityRequest): SupportResult
    suspend fun load(request: LoadRequest): Any?
    suspend fun play(id: String)
    fun pause(id: String)
    fun seekTo(id: String, position: Long)
    fun setSpeed(id: String, speed: Double)
    fun setVolume(volume: Double)
    suspend fun status(id: String, sequence: Long): StatusResult
    suspend fun selectAudio(id: String, name: String)
    suspend fun dispose()

    /** Runs a call on the player's thread and replies with its result or error. */
    fun call(reply: (List<Any?>) -> Unit, body: suspend () -> Any?)

    companion object
}

object SessionHostApiSetup {
    @JvmStatic
    fun setUp(messenger: BinaryTransport, api: SessionHostApi?, suffix: String) {
        // The channel name is PREFIX + "SessionHostApi.<method>.<suffix>", so each player has its
        // own handlers.
        fun on(method: String, body: suspend SessionHostApi.(List<*>) -> Any?) =
            Pigeon.register(messenger, "SessionHostApi.$method.$suffix", api?.let { a -> { args, reply -> a.call(reply) { a.body(args) } } })
        on("checkSupport") { checkSupport(CapabilityRequest(Pigeon.media(it[0]), Pigeon.params(it[1]))) }
        on("load") { load(LoadRequest(Pigeon.media(it[0]).uri, Pigeon.media(it[0]), Pigeon.params(it[1]))) }
        on("play") { play(it[0] as String) }
        on("pause") { pause(it[0] as String) }
        // A missing position makes !! throw inside call's try block, and Dart gets an error reply.
        on("seekTo") { seekTo(it[0] as String, Pigeon.long(it[1])!!) }
        // The speed may arrive as any Number and is widened to Double.
        on("setSpeed") { setSpeed(it[0] as String, (it[1] as Number).toDouble()) }
        on("setVolume") { setVolume((it[0] as Number).toDouble()) }
        // The sequence is required, in the same way as the seek position.
        on("status") { status(it[0] as String, Pigeon.long(it[1])!!) }
        on("selectAudio") { selectAudio(it[0] as String, it[1] as String) }
        on("dispose") { dispose() }
    }
}

/** Native calls to the Dart side of one player: its events and errors. */
class PlayerFlutterApi(val messenger: BinaryTransport, val suffix: String) {
    fun onEvent(event: Map<String, Any?>) {
        // The event map is sent as the only argument, on the channel that carries this player's
        // suffix.
        messenger.sendToDart(Pigeon.PREFIX + "PlayerFlutterApi.onEvent.$suffix", listOf(event))
    }
}
