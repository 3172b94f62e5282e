package unnamed

import kotlinx.coroutines.CoroutineScope

// The shapes ResourceCacheLoader.buildSession opens a track through.

/** A track being opened; handle is set once its resource is ready. */
class PlaybackSession(val track: PlaybackTrack) {
    var handle: ResourceHandle? = null
    var preparing = false

    fun reset() {
        handle = null
    }
}

class PlaybackTrack(val key: Any?, val attributes: Any?, val output: Any?, val source: TrackSource)

interface TrackSource {
    suspend fun connect(): Any?
    suspend fun outputFormat(): Any?
}

fun interface SessionStep {
    suspend fun execute()
}

class ResourceHandle(val key: Any?, val attributes: Any?, val output: Any?, val connection: Any?, val format: Any?)

/** The player that owns the track: its default format and its scope. */
class ImplicitAudio(val formatDefaults: FormatDefaults, val scope: CoroutineScope)

fun interface FormatDefaults {
    fun defaultFormat(): Any?
}
