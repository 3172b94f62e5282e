package unnamed

/** A player's DRM settings as the Dart side gives them. */
data class DrmConfig(
    @JvmField val playerId: Long,
    @JvmField val licenseUrl: String,
    @JvmField val minTimeout: Long,
    @JvmField val maxTimeout: Long,
    @JvmField val retryLimit: Long,
)
