/*
 * Opens one session on the given MediaDrm at construction and owns that MediaDrm, so closing the
 * session releases both; key requests are always for streaming keys, with no optional parameters.
 */
package unnamed

import android.media.MediaDrm

/** One session of the device's DRM system. */
class MediaDrmSession(private val drm: MediaDrm) : AutoCloseable {
    val id: ByteArray = drm.openSession()

    /** The id as text, the session id that the licence exchange names. */
    val name: String get() = id.joinToString("") { "%02x".format(it) }

    fun getKeyRequest(mimeType: String, initData: ByteArray?): ByteArray =
        drm.getKeyRequest(id, initData, mimeType, MediaDrm.KEY_TYPE_STREAMING, null).data

    fun provideKeyResponse(key: ByteArray) {
        drm.provideKeyResponse(id, key)
    }

    /** Closes the session, then its MediaDrm. */
    override fun close() {
        // The session is closed while its MediaDrm is still open, and the MediaDrm only after it.
        drm.closeSession(id)
        drm.close()
    }
}
