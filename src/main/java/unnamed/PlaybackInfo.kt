package unnamed

/**
 * What a player reports of its host for protected playback: version is the host's API level (the
 * third argument), and blocked true means protected media may play.
 */
class PlaybackInfo(val schema: Long, val playerId: Long, apiLevel: Int, val blocked: Boolean) {
    val version: Long = apiLevel.toLong()
}
