package unnamed

import android.view.Surface

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope

/**
 * Hands the surface to the sink and reports a failure to the owning player's listener,
 * unless the attachment has moved on to a newer generation or the player was stopped.
 */
class SurfaceAttachContinuation(
    private val sink: FrameListener,
    private val surface: Surface,
    private val attachment: SurfaceAttachment,
    private val token: Long,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            sink.attach(surface, LongAction(attachment, token, 2))
        } catch (e: CancellationException) {
            // Cancellation is not reported as a failure.
        } catch (e: Throwable) {
            // A failure from an attach whose token is older than the current generation is dropped
            // silently.
            if (attachment.generation.get() == token) {
                // The sink's owner is taken to be the player that created it.
                val player = sink.owner as StreamPlayer
                if (!player.stopped) {
                    val listener = player.callback
                    if (listener != null) {
                        listener.invoke(player.trackKey, PlaybackError(DrmErrorCode.PLATFORM_FAILURE, e))
                    }
                }
            }
        }
    }
}
