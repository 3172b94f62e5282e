package unnamed

/** A media format; drmInitData is null for clear content. */
open class CaptionFormat(@JvmField val drmInitData: DrmInitData?)
