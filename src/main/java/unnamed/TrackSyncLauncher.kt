/*
 * Runs one sync step for a track while holding the session lock. It returns early if the session
 * has started, or if the active item or state version no longer matches the key and generation it
 * was created with. Otherwise it hands a TrackSyncTask to runForSource when sync is unpaused and
 * the source has neither ended nor failed. It refreshes the session whenever the source is not in
 * use. The finally block unlocks on every path, including the early returns.
 */
package unnamed

internal class TrackSyncLauncher(
    private val session: ImplicitAudio,
    private val source: TrackKey,
    private val generation: Long,
    private val config: GainMode,
    private val externalLib: Boolean,
) {
    suspend fun run() {
        val mutex = session.lock
        mutex.lock()
        try {
            if (session.started) return
            if (session.activeItem?.key != source || generation != session.stateVersion) return

            val currentSource = session.currentSource ?: return

            // A new sync task only starts when nothing blocks it; the refresh below runs either way.
            if (!session.syncPaused && !currentSource.ended && currentSource.error == null) {
                val innerWork = TrackSyncTask(
                    session,
                    source,
                    generation,
                    currentSource,
                    config,
                    externalLib,
                )
                session.runForSource(source, innerWork)
            }

            if (!session.isSourceInUse) {
                session.refresh()
            }
        } finally {
            mutex.unlock(null)
        }
    }
}
