package unnamed

import kotlinx.coroutines.Job

/** A playback engine, as the engine release in ResourceCacheLoader.collectResults sees it. */
interface MediaSource {
    /** Starts the engine's release; every call returns the same job. */
    fun closeAsync(): Job
}
