/*
 * Carries a key request to the Dart side and parses its answer. from reads the answer map: without
 * an exchangeId map the exchange id is null, and any missing numeric field inside one falls back
 * to -1.
 */
package unnamed

/** Pigeon message: a key request for the Dart side's licence server. */
class AndroidDrmLicenseRequest(val exchangeId: AndroidDrmExchangeId, val requestBytes: ByteArray)

/** Pigeon message: the Dart side's answer, a key or an error code, for the same exchange. */
class AndroidDrmLicenseResponse(val exchangeId: AndroidDrmExchangeId?, val keyBytes: ByteArray?, val errorCode: String?) {
    companion object {
        /** From the Dart side's map of the fields, the exchange id's as AndroidDrmExchangeId has them. */
        fun from(value: Any?): AndroidDrmLicenseResponse = Pigeon.map(value).let { response ->
            val id = response["exchangeId"] as? Map<*, *>
            AndroidDrmLicenseResponse(
                id?.let {
                    // The surface is a nested map whose id becomes the SurfaceRef. A field holding
                    // the wrong type fails its cast with ClassCastException.
                    AndroidDrmExchangeId(SurfaceRef(Pigeon.long(Pigeon.map(it["surface"])["id"]) ?: -1L), it["loadRequestId"] as String?,
                        Pigeon.long(it["epoch"]) ?: -1L, Pigeon.long(it["requestId"]) ?: -1L, it["exchangeId"] as String?)
                },
                response["keyBytes"] as ByteArray?, response["errorCode"] as String?,
            )
        }
    }
}
