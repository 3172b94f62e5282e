/*
 * toUri wraps the config's player id. Because SurfaceRef is a data class, two refs with equal ids
 * compare equal.
 */
package unnamed

/** The player a licence exchange is for. */
data class SurfaceRef(val id: Long)

object RoUriUtils {
    @JvmStatic fun toUri(config: DrmConfig): SurfaceRef = SurfaceRef(config.playerId)
}
