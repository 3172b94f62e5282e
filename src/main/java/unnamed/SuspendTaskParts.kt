/*
 * Supplies the small types that SuspendTask's library cases work on: ranks to compare, Unsafe
 * access, lifecycle states and observers, attribute keys and snapshots, a sentinel set and a
 * handler holder. These types hold data only, and the cases' logic lives in SuspendTask.
 */
package unnamed

import android.os.Handler
import sun.misc.Unsafe

// Siblings of the library bodies SuspendTask holds besides the engine's (cases 0 to 6).

/** A rank compared by case 0: a PrimaryRank at or below the captured rank comes first. */
open class Ranked(@JvmField val rank: Int)

class PrimaryRank(rank: Int) : Ranked(rank)

/** The platform's Unsafe, for case 1's compare-and-swap on BlockingJoin's state. */
object UnsafeAccess {
    @JvmField
    val UNSAFE: Unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
}

/** AndroidX Lifecycle's states, in order (case 3). */
enum class LifecycleState { DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED }

/** A lifecycle observers are added to. */
interface Lifecycle {
    fun addObserver(observer: Observer)
}

/** A lifecycle that keeps its state and its observers (LifecycleRegistry). */
class TrackedLifecycle : Lifecycle {
    /**
     * A new lifecycle starts INITIALIZED. addObserver only appends, so duplicate observers stay in
     * the list and no state is delivered to them.
     */
    @JvmField var currentState = LifecycleState.INITIALIZED
    val observers = ArrayList<Observer>()

    override fun addObserver(observer: Observer) {
        observers.add(observer)
    }
}

/** A scope bound to a lifecycle (case 3 registers it there). */
class Observer(@JvmField val lifecycle: Lifecycle)

/** What case 4 was made for (its body is lost). */
class Fallback

/** An attribute's key (case 5). */
class AttributeKey(@JvmField val name: String)

/** Attributes and their values, as case 5 checks them against the required ones. */
class AttributeSnapshot(val entries: Map<AttributeKey, Any?>)

object Sentinels {
    /** Stands for every attribute; matched by identity. */
    @JvmField
    val ALL: Set<String> = HashSet()
}

/** The handler whose looper case 6 runs its action on. */
class HandlerHolder(@JvmField val handler: Handler)
