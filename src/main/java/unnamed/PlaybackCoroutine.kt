package unnamed

import kotlinx.coroutines.CoroutineScope

/** Runs player command 11 ([kind] 0, result returned) or 15 (any other [kind], returns [Unit]). */
class PlaybackCoroutine(
    private val player: StreamPlayer,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        0 -> player.executeSafely(PlayerCommandTask(11, player))
        else -> {
            player.executeSafely(PlayerCommandTask(15, player))
            // Command 15's result is discarded, so this kind always completes with Unit.
            Unit
        }
    }
}
