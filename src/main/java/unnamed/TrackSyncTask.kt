/*
 * Applies the session's volume to a renderer. Then, only if the session still points at this
 * track, generation and unprepared playback, it reattaches the view, prepares the source, or
 * starts gain playback.
 */
package unnamed

class TrackSyncTask(
    val session: ImplicitAudio,
    val trackKey: TrackKey,
    val generation: Long,
    val playback: TrackPlayback,
    val gainMode: GainMode,
    val useGain: Boolean,
) : suspend (Renderer) -> Unit {

    override suspend fun invoke(source: Renderer) {
        val volume = session.effectiveVolume()
        source.setVolume(volume)

        // Any of these, for example a changed stateVersion, ends the task after only the volume
        // update.
        if (session.released ||
            session.stopped ||
            session.currentTrack?.key != trackKey ||
            generation != session.stateVersion ||
            session.currentSession !== playback ||
            playback.preparing ||
            playback.handle != null
        ) {
            return
        }

        when {
            session.needsReattach -> {
                source.attachView()
            }
            !session.sourceReady -> {
                source.prepare()
            }
            else -> {
                if (gainMode == GainMode.GAIN && useGain) {
                    session.registerNoisyReceiver()
                    source.play()
                }
            }
        }
    }
}
