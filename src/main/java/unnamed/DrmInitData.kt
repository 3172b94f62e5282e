/*
 * Holds a format's protection data: an optional scheme type and per-system entries, each with a
 * system UUID, a MIME type and a payload.
 */
package unnamed

import java.util.UUID

/** The protection data of a media format: a scheme type and one entry per DRM system. */
class DrmInitData(@JvmField val schemeType: String?, vararg entries: SchemeData) {
    @JvmField val schemeData: Array<out SchemeData> = entries
    val schemeDataCount: Int get() = schemeData.size
}

class SchemeData(@JvmField val uuid: UUID, @JvmField val mimeType: String?, @JvmField val data: ByteArray?)
