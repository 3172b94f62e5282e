/*
 * Each instance gets a fresh random contextId, so two requests with the same numbers and payload
 * still differ; origin and the counters are kept as given.
 */
package unnamed

import java.util.UUID

/**
 * A key request of one DrmSession state (sequenceNumber) and request (revision). The payload is a
 * copy, since the caller zeroes its bytes; contextId names this exchange.
 */
class CacheRequest(
    @JvmField val origin: DrmConfig,
    @JvmField val sequenceNumber: Long,
    @JvmField val revision: Long,
    payload: ByteArray,
) {
    @JvmField val payload: ByteArray = payload.copyOf()
    @JvmField val contextId: String = UUID.randomUUID().toString()
}
