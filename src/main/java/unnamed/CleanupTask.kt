/*
 * Both calls suspend, so they must run inside a coroutine; loadKey may return null instead of key
 * bytes.
 */
package unnamed

/** The licence exchange a key session uses: ask for the key of a request, then wipe the request. */
interface CleanupTask {
    suspend fun loadKey(sessionId: String, request: CacheRequest): ByteArray?
    suspend fun release(session: DrmSession, request: CacheRequest)
}
