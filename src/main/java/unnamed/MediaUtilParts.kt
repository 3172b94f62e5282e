package unnamed

import android.os.Build
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Job
import kotlinx.coroutines.ThreadContextElement

// The parts MediaUtil's library copies (kotlinx-coroutines, kotlinx-serialization, protobuf-lite,
// Media3, AndroidX Activity) use, with only the members they call.

/** AndroidX Activity's SynchronousResult: a result had without starting an activity. */
class QuickResult(@JvmField val value: Any?)

/** What MediaUtil.getDelegate hands back. */
class ContractInfo

/** The handle a SourceProvider supplies. */
interface SourceHandle

/** A merged marker object; the kind tells the markers apart. */
class KeyToken(@JvmField val kind: Int)

/** kotlinx-coroutines' internal Symbol. */
class NamedSymbol(@JvmField val symbol: String, @JvmField val kind: Int) {
    override fun toString(): String = "<$symbol>"
}

typealias TaskContext = CoroutineContext

typealias Resumable = Continuation<Any?>

/** kotlinx-coroutines ThreadContext's folds: 6 counts thread elements, 7 finds one, 8 updates them into a ThreadStates. */
class ContextFolder(@JvmField val kind: Int) : (Any?, CoroutineContext.Element) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(acc: Any?, element: CoroutineContext.Element): Any? = when (kind) {
        6 -> if (element is ThreadContextElement<*>) (acc as Int) + 1 else acc
        7 -> acc ?: element as? ThreadContextElement<*>
        else -> {
            if (element is ThreadContextElement<*>) {
                val states = acc as ThreadStates
                states.append(element as ThreadContextElement<Any?>, element.updateThreadContext(states.context))
            }
            acc
        }
    }
}

/** The thread elements updated for a context, with the values to restore them to. */
class ThreadStates(count: Int, @JvmField val context: CoroutineContext) {
    @JvmField val values = arrayOfNulls<Any?>(count)
    @JvmField val elements = arrayOfNulls<ThreadContextElement<Any?>>(count)
    private var next = 0

    fun append(element: ThreadContextElement<Any?>, value: Any?) {
        values[next] = value
        elements[next++] = element
    }
}

object ErrorHelper {
    @JvmStatic
    fun fail() {
        throw IllegalStateException()
    }
}

/** What a consumed channel cancels. */
interface CancelTarget {
    fun cancel(cause: CancellationException?)
}

/** A channel read to its end by MediaUtil.consumeEachAndCancel. */
interface ChannelSource : CancelTarget {
    val queue: ChannelQueue
}

/** The channel's buffer: hasNext stores the next element (or QueueSymbols.CLOSED) in the iterator's receiveResult. */
interface ChannelQueue {
    fun hasNext(iterator: QueueIterator, continuation: Resumable): Any?

    fun receiveException(): Throwable
}

class QueueIterator(@JvmField val queue: ChannelQueue) {
    @JvmField var receiveResult: Any? = QueueSymbols.NO_RECEIVE_RESULT

    fun hasNext(continuation: Resumable): Any? = queue.hasNext(this, continuation)
}

object QueueSymbols {
    @JvmField val NO_RECEIVE_RESULT = NamedSymbol("NO_RECEIVE_RESULT", 8)
    @JvmField val CLOSED = NamedSymbol("CLOSED", 8)
}

object SegmentSymbols {
    @JvmField val CLOSED = NamedSymbol("CLOSED", 8)
}

/** kotlinx-coroutines' stack-trace recovery setting. */
object TraceSettings {
    @JvmField val level = 0
}

/** A collector that only rethrows the failure it holds. */
interface ThrowingSink {
    val error: Throwable
}

/** FlowCollector.emit called with an explicit continuation, as a state machine calls it. */
@Suppress("UNCHECKED_CAST")
fun FlowSink.emit(value: Any?, continuation: Resumable): Any? =
    (suspend { emit(value) }).startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)

object ContinuationOps {
    @JvmStatic
    fun intercepted(continuation: Resumable): Resumable = continuation.intercepted()
}

/** A dispatcher that can resume a waiter after a delay. */
interface DelaySupport {
    fun scheduleResume(millis: Long, waiter: CancellableWaiter)
}

/** The delay used when the context's dispatcher has none: one daemon timer thread. */
object DefaultDelay {
    @JvmField
    val instance: DelaySupport = object : DelaySupport {
        private val timer = Executors.newSingleThreadScheduledExecutor(NamedThreadFactory(2, "DefaultDelay"))

        override fun scheduleResume(millis: Long, waiter: CancellableWaiter) {
            timer.schedule({ waiter.resumeWith(Result.success(Unit)) }, millis, TimeUnit.MILLISECONDS)
        }
    }
}

/** kotlinx-coroutines' CancellableContinuation: resumed once, by its waker or by its job's cancellation. */
class CancellableWaiter(@JvmField val mode: Int, @JvmField val delegate: Resumable) : Resumable {
    private val state = AtomicReference<Any?>(PENDING)

    override val context: CoroutineContext get() = delegate.context

    fun initCancellability() {
        context[Job]?.invokeOnCompletion { cause -> if (cause != null) resumeWith(Result.failure(cause)) }
    }

    override fun resumeWith(result: Result<Any?>) {
        while (true) {
            val current = state.get()
            if (current === PENDING) {
                if (state.compareAndSet(PENDING, result)) return
            } else if (current === SUSPENDED) {
                if (state.compareAndSet(SUSPENDED, DONE)) {
                    delegate.resumeWith(result)
                    return
                }
            } else {
                return
            }
        }
    }

    fun getResult(): Any? {
        if (state.compareAndSet(PENDING, SUSPENDED)) return COROUTINE_SUSPENDED
        val result = state.get()
        return if (result is Result<*>) result.getOrThrow() else COROUTINE_SUSPENDED
    }

    private companion object {
        val PENDING = Any()
        val SUSPENDED = Any()
        val DONE = Any()
    }
}

/** protobuf-lite's ByteString as TextFormat's escaper reads it. */
interface ByteView {
    fun size(): Int

    fun byteAt(index: Int): Byte
}

/** Media3 Util's static state, read before the background executor is made. */
object PlatformInfo {
    @JvmField val tag = Build.VERSION.SDK_INT
}

/** kotlinx-serialization's SerialDescriptor. */
interface FieldLayout {
    fun name(): String

    fun kind(): Any?

    fun elementCount(): Int

    fun element(index: Int): FieldLayout

    fun elementIndex(name: String): Int

    fun nameAt(index: Int): String

    fun annotationsAt(index: Int): List<Annotation>
}

object KindTags {
    @JvmField val marker = Any()
}

/** kotlinx-serialization's Json, with its per-descriptor schema cache. */
interface Codec {
    val schemaCache: SchemaCache

    class SchemaCache {
        @JvmField val map = ConcurrentHashMap<Any?, Any?>()
    }
}

/** Media3's ExtractorInput, as peeked by MediaUtil.seekMoovBox. */
interface PeekableInput {
    fun peekFullyOrEnd(target: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean): Boolean

    fun peekFully(target: ByteArray, offset: Int, length: Int)

    fun advancePeek(length: Int)
}

/** Media3's ParsableByteArray: big-endian reads over data up to a limit. */
class ScanBuffer(size: Int) {
    @JvmField val data = ByteArray(size)
    private var position = 0
    private var limit = 0

    fun reset(limit: Int) {
        position = 0
        this.limit = limit
    }

    fun setLimit(limit: Int) {
        this.limit = limit
    }

    fun readInt(): Int {
        check(position + 4 <= limit)
        var value = 0
        repeat(4) { value = (value shl 8) or (data[position++].toInt() and 0xFF) }
        return value
    }

    fun readUnsignedInt(): Long = readInt().toLong() and 0xFFFFFFFFL

    fun readUnsignedLong(): Long {
        val value = (readUnsignedInt() shl 32) or readUnsignedInt()
        check(value >= 0)
        return value
    }
}

object KeyNames {
    @JvmStatic
    fun withIndex(index: Int, prefix: String): String = prefix + index
}
