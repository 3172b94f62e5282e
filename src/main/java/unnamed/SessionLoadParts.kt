/*
 * Supplies what a player's load path needs: readable names for the player's fields, event routing
 * while a load is in flight, and the steps run when a lease is taken, started, renewed or
 * abandoned. A load's events are buffered in pendingEvents until its lease becomes currentSession;
 * LeaseStartTask then replays them, and onEngineEvent delivers later ones directly. Teardown and
 * cleanup clear the player's references only while those still point at the source or lease being
 * dropped, so a newer load is left alone. LeaseExpiry compares load generations, so a lease taken
 * for an older load can be recognised.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

// What a player's load body (SessionLoadCoroutine) works on: the source loaded (a MediaHolder), its
// engine lease (the source's SessionHandle), and for a protected source the players' protected
// surfaces with the player's licence bridge.

typealias SessionIdentity = TrackKey
/**
 * Aliases only; each name is exactly the type it points to.
 */
typealias LoadedState = MediaHolder
typealias EngineLease = SessionHandle
typealias LeaseJob = Job
typealias RemoteEngineConfig = CapabilityFilter

enum class DecoderPreference { DEFAULT, PREFERRED, HARDWARE_REQUIRED }

/**
 * Reads the holder's key and renderer unchanged.
 */
val MediaHolder.identity: TrackKey get() = key
val MediaHolder.engine: Player get() = renderer

/** The source loaded into the player's engine, and that engine's lease. */
val Session.loadedState: MediaHolder? get() = activeTrackHolder
/**
 * Both may be null between loads; teardown and finishRelease set them back to null.
 */
val Session.activeLease: SessionHandle? get() = currentSession

/** A protected load's surfaces and licences: the players' protected surfaces (channel) and this player's licence bridge. */
class ProtectedBridge(@JvmField val channel: PlayerBridge, @JvmField val licences: CacheConfig)

/**
 * Non-null only when the player has hwCodecs and the engine factory's counter has surfaces; each
 * read builds a new ProtectedBridge, so two reads are never the same object.
 */
val Session.bridge: ProtectedBridge?
    get() = hwCodecs?.let { licences -> engineFactory.counter.surfaces?.let { ProtectedBridge(it, licences) } }

/** How long a key session waits for its licence: the DRM options' longest timeout, else the longest the session manager takes. */
val DrmConfig.timeoutMs: Long get() = if (maxTimeout > 0L) maxTimeout else 60000L

/** An engine's event goes to the lease of its source; until that lease starts it waits in pendingEvents. */
fun Session.onEngineEvent(key: Any?, event: Any?) {
    val lease = currentSession
    // The current lease takes events only for its own source key.
    if (lease != null && lease.source.key == key) {
        lease.onEngineEvent(event, errorChannel)
    } else if (key == loadingIdentity) {
        pendingEvents.add(event)
    }
}

/** Unloads a source: its lease leaves the player and is released with its engine. */
suspend fun Session.teardown(identity: TrackKey, lease: SessionHandle) {
    // Each reference is cleared only if it still belongs to the source being unloaded, so a newer
    // load set in the meantime survives; the lease leaves owners and its renderer leaves engines
    // before release runs.
    if (activeTrackHolder?.key == identity) activeTrackHolder = null
    if (currentSession === lease) currentSession = null
    leases.owners.remove(lease)
    engines.remove(lease.source.renderer)
    lease.release()
}

/**
 * Starts a load's engine once the player's leases take its lease: the lease becomes the player's,
 * the engine opens and starts the source and waits until it is ready; a protected engine also
 * waits for its keys (a refused or late licence fails the load with its code). Then the source is
 * the player's loaded one.
 */
class LeaseStartTask(
    val owner: Session,
    val loaded: Ref.ObjectRef<MediaHolder?>,
    val request: LoadRequest,
    val identity: TrackKey,
    val started: Ref.BooleanRef,
    val engine: Player,
    val generation: Long,
    val previous: MediaHolder?,
) {
    suspend fun invoke(lease: SessionHandle) {
        // Set first, so events arriving from now on go straight to this lease through
        // onEngineEvent.
        owner.currentSession = lease
        // Replays, over a copy of the list, the events buffered while this lease was pending.
        owner.pendingEvents.toList().forEach { lease.onEngineEvent(it, owner.errorChannel) }
        val target = RenderTarget(owner.engineFactory.texture)
        // A request without a start position starts at 0.
        val start = request.params.startPosition ?: 0L
        engine.loadSource(SourceList(StateInfo(null, 0), start, false, true, owner.effectiveVolume(), 1.0, null, null, null, null), target)
        val keys = (engine as? StreamPlayer)?.sessionManager
        // Preparing and waiting for keys run together; coroutineScope returns only when both
        // finish, and a failure in either cancels the other and propagates, so the lines below run
        // only for a fully ready load. An engine that is not a StreamPlayer has no session manager
        // and waits only for prepare.
        coroutineScope {
            val ready = async { engine.configureAndPrepare(target) }
            keys?.awaitReady()
            ready.await()
        }
        // The player adopts the source only now; completing ready last means anything waiting on
        // it finds the player's state already set.
        owner.activeTrackHolder = loaded.element
        owner.sourceReady = true
        started.element = true
        lease.ready.complete(Unit)
    }
}

/** Once a load's lease is taken: the load must still be the player's latest. */
class LeaseAcquiredTask(val engine: Player, val owner: Session, val generation: Long, unused: Any?) {
    suspend fun invoke(lease: SessionHandle) = owner.onLoadCompleted(generation)
}

/** A load that failed before its engine started: the engine is released and leaves the player. */
class LoadCleanupTask(val loaded: Ref.ObjectRef<MediaHolder?>, val owner: Session) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Nothing was loaded, so there is no engine to drop.
        val state = loaded.element ?: return
        val lease = owner.currentSession
        // currentSession is cleared only when it belongs to this source, so another load's lease
        // stays in place.
        if (lease != null && lease.source === state) owner.currentSession = null
        owner.engines.remove(state.renderer)
        // filter copies the matching keys into a list first, so the map is not changed while its
        // keys are iterated.
        owner.leases.owners.keys.filter { (it as? SessionHandle)?.source === state }.forEach { owner.leases.owners.remove(it) }
        // Suspends until the job returned by the renderer's prepareAsync completes.
        state.renderer.prepareAsync().join()
    }
}

/** A lease expires once its player has started a newer load than the one it was taken for. */
class LeaseExpiry(@JvmField val generation: Long) {
    /**
     * Any difference counts, not only a newer value: generation 5 against current 6 is expired, 5
     * against 5 is not.
     */
    fun isExpired(current: Long): Boolean = current != generation
}

/** What a lease renewal restores: the source the lease was loaded with. */
class LeaseSnapshot(@JvmField val state: MediaHolder?)

/** Renews a lease (variant 1, which nothing in this build starts): its source is the player's loaded one again. */
class LeaseRenewTask(val owner: Session, val state: MediaHolder?, val snapshot: LeaseSnapshot?, unused: Any?, val kind: Int) {
    suspend fun invoke(lease: SessionHandle) {
        // Prefers the state given directly, then the snapshot's; when both are null the loaded
        // holder is left as it was.
        owner.activeTrackHolder = state ?: snapshot?.state ?: return
    }
}
