/*
 * Data classes for parsed playlists, plus one error path: PlaylistErrors.raise wraps a
 * PlaylistError and optional cause in PlaylistException, an IOException. Fields carry @JvmField so
 * Java reads them directly rather than through getters.
 */
package unnamed

import java.io.IOException

// The HLS playlist model MediaUtil.parseHlsPlaylist builds. Its segments, keys and byte ranges are
// HlsSegment, HlsEncryptionKey and HlsByteRange.

/** A parsed playlist: a master list's variants, or a media list's segments with its init segment. */
data class ParsedPlaylist(
    @JvmField val variants: List<StreamVariant>,
    @JvmField val segments: List<HlsSegment>,
    @JvmField val init: InitSegment?,
    @JvmField val mediaSequence: Long,
    @JvmField val targetDurationUs: Long,
    @JvmField val live: Boolean,
)

/** One variant stream of a master playlist. */
data class StreamVariant(
    @JvmField val uri: String,
    @JvmField val bandwidth: Long,
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val frameRate: Double,
)

/** The media initialisation section (EXT-X-MAP): its uri and optional byte range. */
data class InitSegment(@JvmField val uri: String, @JvmField val range: HlsByteRange?)

/**
 * Each constant's name becomes the exception message; for example MALFORMED gives the message
 * "MALFORMED", and callers read the code back from PlaylistException.error.
 */
enum class PlaylistError { CONTAINER_UNSUPPORTED, MALFORMED, UNSUPPORTED_METHOD }

/** A playlist that can't be read, with the reason. */
class PlaylistException(@JvmField val error: PlaylistError, cause: Throwable?) : IOException(error.name, cause)

/**
 * raise returns Nothing, so Kotlin callers may use it as an expression, such as the right side of
 * ?:, and it always throws.
 */
object PlaylistErrors {
    @JvmStatic
    fun raise(error: PlaylistError, cause: Throwable?): Nothing = throw PlaylistException(error, cause)
}
