/*
 * Declares an abstract contract that turns a Source and media item into an Intent, may offer a
 * QuickResult without one, and maps a returned Intent and result code back to a value; its
 * companion bundles unrelated static helpers. Some parse HLS-style playlists (attribute lists,
 * byte ranges, keys with per-segment IVs, URI resolution), scan ISO box headers, size AAC frames,
 * escape bytes and delete directory trees. Others handle coroutine plumbing: delay and dispatcher
 * lookup, a resumable loop that drains a channel into a FlowSink, and a pair of functions that
 * capture and restore thread-context elements through TaskContext.fold. Shared state includes the
 * lazily created background executor and the per-catalog cache that lookupLocalString fills.
 */
package unnamed

import android.content.Intent
import android.media.MediaFormat
import java.io.File
import java.net.URI
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Locale
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.regex.Pattern
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

abstract class MediaUtil {
    abstract fun getResult(source: Intent, resultCode: Int): Any?

    open fun createDefault(source: Source, mediaItem: Any?): QuickResult? = null

    abstract fun createIntent(source: Source, mediaItem: Any?): Intent

    abstract fun getDelegate(): ContractInfo

    abstract fun getRequestCode(): Int?

    companion object {

        @JvmField
        val aacChannelCounts: IntArray = intArrayOf(1, 2, 3, 6)

        @JvmField
        val aacSampleRates: IntArray = intArrayOf(48000, 44100, 32000)

        @JvmField
        val aacLowSampleRates: IntArray = intArrayOf(24000, 22050, 16000)

        @JvmField
        val aacChannelConfigs: IntArray = intArrayOf(2, 1, 2, 3, 3, 4, 4, 5)

        @JvmField
        val aacFrameSizesHigh: IntArray = intArrayOf()

        @JvmField
        val aacFrameSizesLow: IntArray = intArrayOf()

        // Cache key under which lookupLocalString stores the name-to-index map it builds for each
        // catalog.
        @JvmField
        val sentinelKeyA: KeyToken = KeyToken(3)

        // Set on the first call to getBackgroundExecutor, which holds the companion's lock while
        // checking and setting it.
        @JvmField
        var backgroundExecutor: ExecutorService? = null

        @JvmField
        var lastContext: KeyToken? = null

        // Marker returned by resolveValue when the context element is a boxed 0; cancelWith treats
        // it as nothing to restore.
        @JvmField
        val noThreadElements: NamedSymbol = NamedSymbol("NO_THREAD_ELEMENTS", 8)

        // Fold operations: A is folded from 0 in getContextElement, B is applied by cancelWith to
        // an unrecognised state, C fills a ThreadStates in resolveValue.
        @JvmField
        val segmentKeyA: ContextFolder = ContextFolder(6)

        @JvmField
        val segmentKeyB: ContextFolder = ContextFolder(7)

        @JvmField
        val segmentKeyC: ContextFolder = ContextFolder(8)

        // Takes a state of the kind resolveValue returns: noThreadElements does nothing, a
        // ThreadStates has each element restored with its saved value, and any other state is
        // folded with segmentKeyB before ErrorHelper.fail is called.
        @JvmStatic
        fun cancelWith(context: TaskContext, state: Any?) {
            if (state !== noThreadElements) {
                if (state !is ThreadStates) {
                    context.fold(null, segmentKeyB)
                    ErrorHelper.fail()
                    return
                } else {
                    val elements = state.elements
                    // Elements are restored from last to first, the reverse of their order in the
                    // arrays.
                    for (j in elements.size - 1 downTo 0) {
                        elements[j]!!.restoreThreadContext(context, state.values[j])
                    }
                }
            }
        }

        // Frame label 1: waiting in hasNext, label 2: waiting in emit.
        @JvmStatic
        fun consumeEachAndCancel(collector: FlowSink, channel: ChannelSource, consume: Boolean, continuation: Resumable): Any? {
            // Drains channel into collector one element at a time, suspending in hasNext or emit
            // and resuming here with the same frame; when consume is true the channel is cancelled
            // on exit, with null on normal completion and with a CancellationException on failure.
            val frame: ConsumeEachFrame
            // A frame with the sign bit set in label is this call being resumed: clearing the bit
            // recovers the saved label, e.g. MIN_VALUE + 2 becomes 2. Any other continuation
            // belongs to the caller, so a fresh frame wraps it.
            if (continuation is ConsumeEachFrame && (continuation.label and Int.MIN_VALUE) != 0) {
                continuation.label -= Int.MIN_VALUE
                frame = continuation
            } else {
                frame = ConsumeEachFrame(continuation)
            }
            var result: Any? = frame.result
            val state = frame.label
            val suspended = COROUTINE_SUSPENDED
            var sink = collector
            var cancelTarget: CancelTarget = channel
            var consumeAll = consume
            if (state == 0) {
                ResultChecks.throwOnFailure(result)
                // A ThrowingSink's error is thrown before any element is received and outside the
                // try, so the channel is not cancelled in that case.
                if (collector is ThrowingSink) {
                    throw collector.error
                }
            } else if (state != 1 && state != 2) {
                error("call to 'resume' before 'invoke' with coroutine")
            }
            try {
                val iterator: QueueIterator
                var askNext: Boolean
                // A fresh start iterates channel.queue; a resume restores every local from the
                // frame. Label 1 resumes with hasNext's Boolean in result, so askNext is false and
                // that value is tested directly; label 2 resumes after emit and asks for the next
                // element.
                if (state == 0) {
                    iterator = QueueIterator(channel.queue)
                    askNext = true
                } else {
                    consumeAll = frame.consume
                    iterator = frame.iterator
                    cancelTarget = frame.cancelTarget
                    sink = frame.collector
                    ResultChecks.throwOnFailure(result)
                    askNext = state == 2
                }
                while (true) {
                    if (askNext) {
                        // All locals are stored into the frame before each suspension point, since
                        // a resume re-enters this function with only the frame to rebuild them
                        // from.
                        frame.collector = sink
                        frame.cancelTarget = cancelTarget
                        frame.iterator = iterator
                        frame.consume = consumeAll
                        frame.label = 1
                        result = iterator.hasNext(frame)
                        if (result === suspended) {
                            return suspended
                        }
                    }
                    askNext = true
                    // false from hasNext ends the loop and leads to the completion path below.
                    if (!(result as Boolean)) {
                        break
                    }
                    // hasNext leaves the element in receiveResult; resetting it to
                    // NO_RECEIVE_RESULT after taking it means a second read without another
                    // hasNext call throws.
                    val element = iterator.receiveResult
                    val noResult = QueueSymbols.NO_RECEIVE_RESULT
                    if (element === noResult) {
                        throw IllegalStateException("`hasNext()` has not been invoked")
                    }
                    iterator.receiveResult = noResult
                    // A CLOSED marker is turned into the queue's receive exception, which goes
                    // through the catch below like any other failure.
                    if (element === QueueSymbols.CLOSED) {
                        val error = iterator.queue.receiveException()
                        TraceSettings.level
                        throw error
                    }
                    frame.collector = sink
                    frame.cancelTarget = cancelTarget
                    frame.iterator = iterator
                    frame.consume = consumeAll
                    frame.label = 2
                    if (sink.emit(element, frame) === suspended) {
                        return suspended
                    }
                }
            } catch (e: Throwable) {
                // Only when consume is true: a CancellationException is passed on as is, any other
                // error is wrapped in one with that error as cause, and the channel is cancelled
                // with it; the original throwable is rethrown either way.
                if (consumeAll) {
                    var cancellation = e as? CancellationException
                    if (cancellation == null) {
                        cancellation = CancellationException("Channel was consumed, consumer had failed")
                        cancellation.initCause(e)
                    }
                    cancelTarget.cancel(cancellation)
                }
                throw e
            }
            if (consumeAll) {
                cancelTarget.cancel(null)
            }
            return Unit
        }

        @JvmStatic
        fun deleteRecursively(file: File): Boolean {
            if (!file.isDirectory()) {
                return file.delete() || !file.exists()
            }
            var allSucceeded = true
            // listFiles gives null when the directory cannot be listed; then nothing is deleted
            // and false is returned.
            val children = file.listFiles() ?: return false
            for (child in children) {
                // The recursive call is made before the && so every child is attempted even after
                // an earlier failure; the directory itself is deleted only if all of them
                // succeeded.
                val ok = deleteRecursively(child)
                allSucceeded = allSucceeded && ok
            }
            return allSucceeded && (file.delete() || !file.exists())
        }

        /**
         * The controller's settings for a request: the decoder choice of the player's defaults
         * (SYSTEM_DEFAULT when they leave it open), 3 retries with an 8 s read timeout, and the
         * "lowLatency" preset for live streams whose buffer is not BOUNDED ("smoothPlayback" otherwise).
         */
        @JvmStatic
        fun create(request: MediaRequest, params: StreamOptions, defaults: Defaults): PlayerSettings {
            val decoder = defaults.codecFlags ?: CodecInfoFlags.SYSTEM_DEFAULT
            val bounded = params.bufferSettings?.mode == BufferMode.BOUNDED
            // A null bufferSettings counts as not BOUNDED, so a LIVE request without buffer
            // settings gets lowLatency.
            val preset = if (request.streamMode == StreamMode.LIVE && !bounded) "lowLatency" else "smoothPlayback"
            return PlayerSettings(decoder.name, NetworkSettings(3, 8000L), preset)
        }

        @JvmStatic
        fun delay(millis: Long, continuation: Resumable): Any {
            if (millis <= 0) return Unit
            val waiter = CancellableWaiter(1, ContinuationOps.intercepted(continuation))
            waiter.initCancellability()
            if (millis < Long.MAX_VALUE) {
                val dispatcher = getDispatcher(waiter.context)
                dispatcher.scheduleResume(millis, waiter)
            }
            // COROUTINE_SUSPENDED means the caller must wait and is passed up; any other value
            // means the waiter already completed, and Unit is returned.
            val result = waiter.getResult()
            if (result === COROUTINE_SUSPENDED) return result
            return Unit
        }

        @JvmStatic
        fun escapeBytes(bytes: ByteView): String {
            val builder = StringBuilder(bytes.size())
            var i = 0
            while (i < bytes.size()) {
                val b = bytes.byteAt(i)
                when (b.toInt()) {
                    34 -> builder.append("\\\"")
                    39 -> builder.append("\\\'")
                    92 -> builder.append("\\\\")
                    7, 8, 9, 10, 11, 12, 13 -> builder.append("")
                    else -> if (b in 32..126) {
                                builder.append(b.toInt().toChar())
                            } else {
                                builder.append('\\')
                                // Octal digits come from bits 7-6, 5-3 and 2-0 of the unsigned
                                // byte: byte -56 masks to 200 and gives 3, 1, 0, so a backslash
                                // followed by 310.
                                builder.append((48 + (0x03 and (0xFF and b.toInt()).ushr(6))).toChar())
                                builder.append((48 + (0x07 and (0xFF and b.toInt()).ushr(3))).toChar())
                                builder.append((48 + (0x07 and (0xFF and b.toInt()))).toChar())
                            }
                }
                i++
            }
            return builder.toString()
        }

        @Synchronized
        @JvmStatic
        fun getBackgroundExecutor(): Executor {
            var executor = backgroundExecutor
            if (executor == null) {
                PlatformInfo.tag
                executor = Executors.newSingleThreadExecutor(NamedThreadFactory(1, "ExoPlayer:BackgroundExecutor"))
                backgroundExecutor = executor
            }
            return executor
        }

        // Folds the context from 0 with segmentKeyA and requires a non-null result; resolveValue
        // uses it when it gets no value of its own.
        @JvmStatic
        fun getContextElement(ctx: TaskContext): Any = ctx.fold(0, segmentKeyA)!!

        @JvmStatic
        fun getDispatcher(context: TaskContext): DelaySupport {
            return (context[kotlin.coroutines.ContinuationInterceptor] as? DelaySupport) ?: DefaultDelay.instance
        }

        @JvmStatic
        fun getAacFrameSize(sampleRateIndex: Int, sizeCode: Int): Int {
            val halfCode: Int = sizeCode / 2
            if (sampleRateIndex < 0 || sampleRateIndex >= 3 || sizeCode < 0 || halfCode >= 19) {
                return -1
            }
            val sampleRate = aacSampleRates[sampleRateIndex]
            if (sampleRate != 44100) {
                val words = aacFrameSizesHigh[halfCode]
                if (sampleRate == 32000) {
                    return words * 6
                }
                return words * 4
            }
            val words = aacFrameSizesLow[halfCode]
            return ((sizeCode % 2) + words) * 2
        }

        @JvmStatic
        fun hashCodeOf(key: FieldLayout, value: Array<FieldLayout>): Int {
            var result = key.name().hashCode()
            result = result * 31 + java.util.Arrays.hashCode(value)
            var namesHash = 1
            var namesLeft = key.elementCount()
            while (namesLeft > 0) {
                // elementCount() - namesLeft walks indices upward from 0, e.g. with 3 elements it
                // visits 0, 1, 2.
                val entry = key.element(key.elementCount() - namesLeft)
                val keyHash = entry.name()?.hashCode() ?: 0
                namesHash = namesHash * 31 + keyHash
                namesLeft--
            }
            var kindsHash = 1
            var kindsLeft = key.elementCount()
            while (kindsLeft > 0) {
                val entry = key.element(key.elementCount() - kindsLeft)
                val valueHash = entry.kind()?.hashCode() ?: 0
                kindsHash = kindsHash * 31 + valueHash
                kindsLeft--
            }
            return (result * 31 + namesHash) * 31 + kindsHash
        }

        @JvmStatic
        fun isClosedSentinel(value: Any?): Boolean = value === SegmentSymbols.CLOSED

        @JvmStatic
        fun listOf(vararg items: Any?): List<Any?> {
            return when (items.size) {
                0 -> Collections.emptyList()
                1 -> Collections.singletonList(items[0])
                else -> Collections.unmodifiableList(Arrays.asList(*items))
            }
        }

        @JvmStatic
        fun lookupLocalString(catalog: FieldLayout, locale: Codec, key: String): Int {
            requireSameKey(locale, catalog)
            val index = catalog.elementIndex(key)
            if (index != -3) return index
            val schemaCache = locale.schemaCache
            val builder = PlayerTask(catalog, 0, locale)
            // The schema cache holds one inner map per catalog; a missing inner map is created
            // with capacity 2 only after the value is built.
            val cacheRoot = schemaCache.map as ConcurrentHashMap<Any?, Any?>
            var cache = cacheRoot[catalog] as MutableMap<Any?, Any?>?
            var cachedValue = cache?.get(sentinelKeyA)
            if (cachedValue == null) {
                cachedValue = builder.call()
                // The inner map is read again after the build, so one installed meanwhile is
                // reused rather than replaced.
                cache = cacheRoot[catalog] as MutableMap<Any?, Any?>?
                if (cache == null) {
                    val newMap = ConcurrentHashMap<Any?, Any?>(2)
                    cacheRoot[catalog] = newMap
                    cache = newMap
                }
                cache.put(sentinelKeyA, cachedValue)
            }
            val value = (cachedValue as Map<*, *>)[key] as Int?
            if (value != null) return value
            return -3
        }

        @JvmStatic
        fun parseAttributes(line: String): LinkedHashMap<String, String> {
            val attributes = LinkedHashMap<String, String>()
            val nameStart = IntHolder()
            var searching = true
            for (i in line.indices) {
                val ch = line[i]
                if (ch == '"') {
                    searching = !searching
                }
                if (ch == ',' && searching) {
                    parseAttribute(line, nameStart, attributes, i)
                    nameStart.value = i + 1
                }
            }
            // The text after the last unquoted comma has no comma to trigger it, so it is parsed
            // here; an empty line parses an empty substring and adds nothing.
            parseAttribute(line, nameStart, attributes, line.length)
            return attributes
        }

        @JvmStatic
        fun parseAttribute(line: String, nameStart: IntHolder, attributes: LinkedHashMap<String, String>, attributeEnd: Int) {
            val attribute = line.substring(nameStart.value, attributeEnd)
            val equalsIndex = attribute.indexOf('=')
            if (equalsIndex > 0) {
                val name = attribute.substring(0, equalsIndex).trim().uppercase(Locale.ROOT)
                val value = attribute.substring(equalsIndex + 1).trim().trim('\"')
                attributes[name] = value
            }
        }

        @JvmStatic
        fun parseHlsPlaylist(content: String, baseUri: String): ParsedPlaylist? {
            val lineSource = content.lineSequence()
            val lineSequence = lineSource.map { it.trim() }
            val stringList = lineSequence.filter { it.isNotEmpty() }.toList()
            if (stringList.firstOrNull() != "") {
                PlaylistErrors.raise(PlaylistError.CONTAINER_UNSUPPORTED, null)
                return null
            }

            // Attribute map held for the next URI line; its presence makes that line a variant,
            // and it is cleared afterwards.
            var mediaTags: LinkedHashMap<String, String>? = null
            val variants = ArrayList<StreamVariant>()
            val segments = ArrayList<HlsSegment>()
            var mediaSequence = 0L
            // Six seconds in microseconds, used when no target-duration line appears.
            var targetDurationUs = 6000000L
            var hasEndTag = false
            var initSegment: InitSegment? = null
            var encryptionKey: HlsEncryptionKey? = null
            var segmentDurationUs = 0L
            var segmentDiscontinuity = false
            var pendingByteRange: HlsByteRange? = null
            var byteRangeOffset = 0L

            val lines = stringList.drop(1).iterator()
            while (lines.hasNext()) {
                val line = lines.next()
                if (line.startsWith("")) {
                    mediaTags = parseAttributes(line.substringAfter(':'))
                } else if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                    // An unparsable sequence number falls back to 0.
                    mediaSequence = line.substringAfter(':').toLongOrNull() ?: 0L
                } else if (line.startsWith("#EXT-X-TARGETDURATION:")) {
                    // Seconds become microseconds: "10" gives 10000000 and "4.5" gives 4500000;
                    // unparsable text gives the 6 s default.
                    targetDurationUs = ((line.substringAfter(':').toDoubleOrNull() ?: 6.0) * 1000000.0).toLong()
                } else if (line.startsWith("")) {
                    // This branch requires a URI attribute; an optional BYTERANGE is parsed with 0
                    // as its fallback offset.
                    val attrs = parseAttributes(line.substringAfter(':'))
                    val uriAttr = attrs["URI"]
                    if (uriAttr == null) {
                        PlaylistErrors.raise(PlaylistError.MALFORMED, null)
                        return null
                    }
                    val initUri = resolveUri(baseUri, uriAttr)
                    val byteRangeStr = attrs["BYTERANGE"]
                    val byteRange = if (byteRangeStr != null) parseByteRange(byteRangeStr, 0L) else null
                    initSegment = InitSegment(initUri, byteRange)
                } else if (line.startsWith("")) {
                    val attrs = parseAttributes(line.substringAfter(':'))
                    val method = attrs["METHOD"]
                    val methodUpper = method?.uppercase(Locale.ROOT)
                    // METHOD NONE clears the current key, so later segments get no key; any other
                    // method than AES-128, including a missing METHOD, aborts.
                    if (methodUpper == "NONE") {
                        encryptionKey = null
                    } else {
                        if (methodUpper != "AES-128") {
                            PlaylistErrors.raise(PlaylistError.UNSUPPORTED_METHOD, null)
                            return null
                        }
                        val uriAttr = attrs["URI"]
                        if (uriAttr == null) {
                            PlaylistErrors.raise(PlaylistError.MALFORMED, null)
                            return null
                        }
                        val keyUri = resolveUri(baseUri, uriAttr)
                        val ivStr = attrs[""]
                        val ivBytes = if (ivStr != null) {
                            // The IV text must give exactly 32 hex digits after its prefixes are
                            // removed; each pair fills one of 16 bytes, e.g. "0A" becomes 10.
                            // explicitIv comes from the same attribute lookup, so without that
                            // attribute each segment gets its own IV below.
                            val hex32 = ivStr.removePrefix("").removePrefix("").take(32)
                            if (hex32.length != 32) {
                                PlaylistErrors.raise(PlaylistError.MALFORMED, null)
                                return null
                            }
                            val bytes = ByteArray(16)
                            var hexIdx = 0
                            while (hexIdx < 16) {
                                val startIdx = hexIdx * 2
                                val hex = hex32.substring(startIdx, startIdx + 2)
                                bytes[hexIdx] = hex.toInt(16).toByte()
                                hexIdx++
                            }
                            bytes
                        } else {
                            ByteArray(16)
                        }
                        val explicitIv = attrs[""] != null
                        encryptionKey = HlsEncryptionKey(keyUri, ivBytes, explicitIv)
                    }
                } else if (line.startsWith("#EXT-X-BYTERANGE:")) {
                    // Offset defaults to the end of the previous range, e.g. length 500 at offset
                    // 1000 makes the next default offset 1500.
                    val byteRange = parseByteRange(line.substringAfter(':'), byteRangeOffset)!!
                    pendingByteRange = byteRange
                    byteRangeOffset = byteRange.offset + byteRange.length
                } else if (line.startsWith("#EXTINF:")) {
                    // Duration is the number before the comma, in seconds: "9.009,title" gives
                    // 9009000 µs; unparsable text gives 0.
                    segmentDurationUs = ((line.substringAfter(':').substringBefore(',').toDoubleOrNull() ?: 0.0) * 1000000.0).toLong()
                } else if (line == "#EXT-X-DISCONTINUITY") {
                    segmentDiscontinuity = true
                } else if (line == "#EXT-X-ENDLIST") {
                    hasEndTag = true
                } else if (!line.startsWith('#')) {
                    if (mediaTags != null) {
                        val resolution = mediaTags["RESOLUTION"]
                        val resolutionParts = resolution?.split(*charArrayOf()) ?: emptyList()
                        val variantUri = resolveUri(baseUri, line)
                        val bandwidthStr = mediaTags["BANDWIDTH"]
                        val bandwidth = if (bandwidthStr != null) bandwidthStr.toLongOrNull() ?: 0L else 0L
                        val widthStr = resolutionParts.getOrNull(0)
                        val width = if (widthStr != null) widthStr.toIntOrNull(10) ?: 0 else 0
                        val heightStr = resolutionParts.getOrNull(1)
                        val height = if (heightStr != null) heightStr.toIntOrNull(10) ?: 0 else 0
                        var frameRate = 0.0
                        val frameRateStr = mediaTags["FRAME-RATE"]
                        if (frameRateStr != null) {
                            frameRate = frameRateStr.toDoubleOrNull() ?: 0.0
                        }
                        val variant = StreamVariant(variantUri, bandwidth, width, height, frameRate)
                        variants.add(variant)
                        mediaTags = null
                    } else {
                        // Sequence number of this segment, e.g. media sequence 100 with 3 segments
                        // already stored gives 103; variant lines are not stored in segments, so
                        // they don't shift it.
                        val segmentStart = mediaSequence + segments.size.toLong()
                        // Without an explicit IV, the IV is the media sequence number in big-endian form.
                        val segmentKey: HlsEncryptionKey? = if (encryptionKey != null) {
                            if (!encryptionKey.hasExplicitIv) {
                                val fullIv = ByteArray(16)
                                for (byteIdx in 0 until 8) {
                                    // Writes segmentStart into the last 8 bytes, low byte last:
                                    // 258 gives fullIv[14] = 1 and fullIv[15] = 2, with every
                                    // other byte 0.
                                    fullIv[fullIv.size - 1 - byteIdx] = (segmentStart ushr (byteIdx * 8)).toByte()
                                }
                                HlsEncryptionKey(encryptionKey.uri, fullIv, encryptionKey.hasExplicitIv)
                            } else {
                                // An explicit IV is shared unchanged by all segments until the key
                                // changes.
                                encryptionKey
                            }
                        } else null

                        segments.add(HlsSegment(resolveUri(baseUri, line), segmentStart, segmentDurationUs, pendingByteRange, segmentKey, segmentDiscontinuity))
                        segmentDurationUs = 0L
                        segmentDiscontinuity = false
                        pendingByteRange = null
                    }
                }
            }
            // The last argument is true when no #EXT-X-ENDLIST line was seen.
            return ParsedPlaylist(variants, segments, initSegment, mediaSequence, targetDurationUs, !hasEndTag)
        }

        @JvmStatic
        fun parseVersion(versionString: String?): VersionInfo? {
            if (versionString == null || versionString.isBlank()) return null
            val matcher = Pattern.compile("").matcher(versionString)
            if (!matcher.matches()) return null
            val major = matcher.group(1)?.toInt() ?: return null
            val minor = matcher.group(2)?.toInt() ?: return null
            val micro = matcher.group(3)?.toInt() ?: return null
            val preRelease = if (matcher.group(4) != null) matcher.group(4) else ""
            return VersionInfo(major, minor, micro, Objects.requireNonNull(preRelease))
        }

        @JvmStatic
        fun parseByteRange(value: String, rangeOffset: Long): HlsByteRange? {
            val parts = value.trim('"').split(*charArrayOf())
            val offset = parts.getOrNull(1)?.toLongOrNull() ?: rangeOffset
            return parts[0].toLongOrNull()?.let { HlsByteRange(offset, it) } ?: run {
                PlaylistErrors.raise(PlaylistError.MALFORMED, null)
                null
            }
        }

        @JvmStatic
        fun requireSameKey(locale: Codec, catalog: FieldLayout) {
            catalog.kind() == KindTags.marker
        }

        @JvmStatic
        fun resolveUri(baseUri: String, referenceUri: String): String {
            return URI(baseUri).resolve(referenceUri).toString()
        }

        @JvmStatic
        fun resolveValue(ctx: TaskContext, value: Any?): Any? {
            val context = value ?: getContextElement(ctx)
            return when {
                context === Integer.valueOf(0) -> noThreadElements
                context is Int -> ctx.fold(ThreadStates(context, ctx), segmentKeyC)
                else -> {
                    ErrorHelper.fail()
                    null
                }
            }
        }

        @JvmStatic
        fun seekMoovBox(input: PeekableInput, detectFtype: Boolean): Boolean {
            val scratch = ScanBuffer(16)
            var isFileStart = true
            while (true) {
                scratch.reset(8)
                if (!input.peekFullyOrEnd(scratch.data, 0, 8, true)) return false

                var atomSize = scratch.readUnsignedInt()
                val atomType = scratch.readInt()
                val headerSize = if (atomSize == 1L) {
                    if (!input.peekFullyOrEnd(scratch.data, 8, 8, true)) return false
                    scratch.setLimit(16)
                    atomSize = scratch.readUnsignedLong()
                    16
                } else {
                    8
                }
                if (atomSize < headerSize) return false

                // Payload length after the header, e.g. size 24 with an 8-byte header leaves 16.
                val remainingBytes = (atomSize - headerSize).toInt()
                if (isFileStart) {
                    // 'ftyp' box with major brand 'heic'
                    if (atomType != 1718909296 || remainingBytes < 8) return false
                    scratch.reset(4)
                    input.peekFully(scratch.data, 0, 4)
                    if (scratch.readInt() != 1751476579) return false
                    if (detectFtype) {
                        // The 4 brand bytes were already peeked, so only the rest is skipped: 16
                        // remaining advances by 12.
                        input.advancePeek(remainingBytes - 4)
                        isFileStart = false
                        continue
                    }
                } else if (atomType != 1836086884) {
                    // skip every box until 'mpvd'
                    if (remainingBytes != 0) input.advancePeek(remainingBytes)
                    continue
                }
                return true
            }
        }

        @JvmStatic
        fun setCodecSpecificData(format: MediaFormat, buffers: List<ByteArray>) {
            for (i in buffers.indices) {
                format.setByteBuffer(KeyNames.withIndex(i, ""), ByteBuffer.wrap(buffers[i]))
            }
        }

        @JvmStatic
        fun setOptionalInt(format: MediaFormat, key: String, value: Int) {
            if (value != -1) {
                format.setInteger(key, value)
            }
        }

        @JvmStatic
        fun toSegmentOrNull(segment: Any?): Segment? {
            return if (segment !== SegmentSymbols.CLOSED) {
                segment as Segment?
            } else {
                error("Does not contain segment")
            }
        }
    }
}
