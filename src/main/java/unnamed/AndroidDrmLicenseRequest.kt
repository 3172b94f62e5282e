package unnamed

/** Pigeon message: a key request for the Dart side's licence server. */
class AndroidDrmLicenseRequest(val exchangeId: AndroidDrmExchangeId, val requestBytes: ByteArray)

/** Pigeon message: the Dart side's answer, a key or an error code, for the same exchange. */
class AndroidDrmLicenseResponse(val exchangeId: AndroidDrmExchangeId, val keyBytes: ByteArray?, val errorCode: String?)
