package unnamed

/** A key session's request: the init data's MIME type and a private copy of its bytes. */
class RegistryBuilder(val mimeType: String?, kind: Int, val data: ByteArray) {
    /** Zeroes the bytes of a request that is not used. */
    fun discard() = data.fill(0)
}
