package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

// The shapes ResourceCacheLoader.buildSession opens a track through and collectResults releases.

/** A playback engine as its release sees it: every call returns the same job. */
interface ClosableEngine {
    fun closeAsync(): Job
}

/** A track being opened; handle is set once its resource is ready. */
class TrackPlayback(val track: PlaybackTrack) {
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
