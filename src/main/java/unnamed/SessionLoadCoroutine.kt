/*
 * Runs one of two suspend blocks against a Session, picked by the constructor that built the
 * instance. Loading holds the session mutex and waits on attachSignal. It then tears down the
 * current engine, resets the session's per-load fields, builds either a remote DRM engine or a
 * factory engine, and hands a new EngineLease to the session's leases. Renewal takes the same
 * mutex and runs a renew task only while the lease is still live. Because both paths lock
 * owner.mutex, their locked sections never overlap.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Two suspend blocks run for a [Session]: variant 0 loads [identity] from [request],
 * variant 1 renews [lease] while it is still the session's active lease.
 */
class SessionLoadCoroutine private constructor(
    private val variant: Int,
    private val owner: Session,
    val generation: Long,
    private val identity: SessionIdentity?,
    private val request: LoadRequest?,
    private val lease: EngineLease?,
    private val renewJob: LeaseJob?,
    private val state: LoadedState?,
    private val snapshot: LeaseSnapshot?,
) {

    /**
     * Builds the load variant; the lease-related fields stay null.
     */
    constructor(owner: Session, generation: Long, identity: SessionIdentity, request: LoadRequest) :
        this(0, owner, generation, identity, request, null, null, null, null)

    /**
     * Builds the renewal variant; identity and request stay null.
     */
    constructor(
        owner: Session,
        lease: EngineLease,
        renewJob: LeaseJob,
        generation: Long,
        state: LoadedState,
        snapshot: LeaseSnapshot,
    ) : this(1, owner, generation, null, null, lease, renewJob, state, snapshot)

    /**
     * The scope argument is unused. Each !! relies on the matching constructor having filled those
     * fields.
     */
    suspend fun invoke(scope: CoroutineScope): Any = when (variant) {
        0 -> load(identity!!, request!!)
        else -> renew(lease!!, renewJob!!, state, snapshot)
    }

    private suspend fun load(identity: SessionIdentity, request: LoadRequest): LoadResult {
        return owner.mutex.withLock {
            owner.onLoadCompleted(generation)
            owner.attachSignal.await()
            owner.onLoadCompleted(generation)
            // Tear down whatever is currently loaded before starting the new engine.
            val current = owner.loadedState
            // Teardown needs both a loaded state and an active lease; a loaded state with no
            // active lease is left untouched.
            if (current != null) {
                val active = owner.activeLease
                if (active != null) {
                    owner.teardown(current.identity, active)
                }
            }
            owner.onLoadCompleted(generation)

            // Read after teardown, so LeaseStartTask receives whatever state teardown left behind.
            val previous = owner.loadedState
            val factory = owner.engineFactory
            // Shared with the lease callbacks, which may replace the state or mark the start.
            val loaded = Ref.ObjectRef<LoadedState?>()
            // Stays false unless a lease callback sets it; the catch block reads it to decide
            // whether cleanup is still needed.
            val started = Ref.BooleanRef()
            // Clearing these fields and recording loadingIdentity lets the finally block tell
            // whether this load still owns pendingEvents.
            owner.sourceReady = false
            owner.loadingIdentity = identity
            owner.lastStatus = null
            owner.lastProgress = null
            owner.lastError = null
            owner.lastMetadata = null
            owner.pendingEvents.clear()
            try {
                val source = request.media
                val options = request.params
                val remote = source.drm
                val engine = if (remote != null) {
                    val bridge = checkNotNull(owner.bridge)
                    val channel = bridge.channel
                    channel.threadCheck()
                    // Increments the channel's counter; the same value fills two DrmConfig slots,
                    // e.g. lastSequence 4 becomes 5 and both slots get 5.
                    val sequence = ++channel.lastSequence
                    val key = DrmConfig(owner.playerId, sequence, sequence, identity.id, remote.scheme, remote.licenseUrl)
                    // The flag argument is true only when the scheme string equals "cbcs" exactly.
                    val remoteConfig = RemoteEngineConfig(
                        key,
                        channel,
                        remote.scheme == "cbcs",
                        remote.timeoutMs,
                        ResourceCacheLoader(bridge.licences),
                    )
                    MediaEngines.streamPlayer(factory.context, identity, request, remoteConfig)
                } else {
                    factory.create(identity, request)
                }
                owner.engines.add(engine)
                owner.currentEngine = engine
                // Request flags fall back to the config default. A null result or any ordinal
                // above 2 throws, and the catch block rethrows it after cleanup.
                val preference = when ((options.flags ?: owner.config.default)?.ordinal) {
                    0 -> DecoderPreference.DEFAULT
                    1 -> DecoderPreference.PREFERRED
                    2 -> DecoderPreference.HARDWARE_REQUIRED
                    else -> throw NoWhenBranchMatchedException()
                }
                loaded.element = LoadedState(identity, source, options, engine, preference)
                engine.setListener(owner::onEngineEvent)
                val lease = EngineLease(
                    owner,
                    loaded.element,
                    LeaseStartTask(owner, loaded, request, identity, started, engine, generation, previous),
                )
                val leases = owner.leases
                val active = owner.activeLease
                // A failed active lease is not offered for replacement; null is passed instead.
                val replaced = if (active == null || active.failure != null) null else active
                leases.acquire(lease, replaced, LeaseAcquiredTask(engine, owner, generation, null))
                // The surface key is null unless the engine's surface info is a SurfaceController.
                LoadResult(identity.url, identity.id, (engine.getSurfaceInfo() as? SurfaceController)?.key)
            } catch (t: Throwable) {
                // Cleanup runs under NonCancellable so it completes even when the load itself was
                // cancelled.
                if (!started.element) {
                    withContext(NonCancellable, LoadCleanupTask(loaded, owner))
                }
                // Cancellation surfaces as a LOAD_CANCELLED DrmException; any other throwable
                // propagates unchanged.
                if (t is CancellationException) {
                    throw DrmException(DrmErrorCode.LOAD_CANCELLED, null)
                }
                throw t
            } finally {
                // These steps run on success and failure alike. currentEngine is cleared only if
                // it is still this load's engine, compared by reference.
                if (owner.loadingIdentity == identity) {
                    owner.loadingIdentity = null
                    owner.pendingEvents.clear()
                }
                if (owner.currentEngine === loaded.element?.engine) {
                    owner.currentEngine = null
                }
                owner.sourceReady = false
            }
        }
    }

    private suspend fun renew(lease: EngineLease, renewJob: LeaseJob, state: LoadedState?, snapshot: LeaseSnapshot?) {
        try {
            owner.mutex.withLock {
                // Only renew while this lease is still the active, live one.
                if (owner.activeLease === lease &&
                    !lease.expiry.isExpired(generation) &&
                    !lease.released &&
                    lease.failure == null
                ) {
                    lease.execute(LeaseRenewTask(owner, state, snapshot, null, 1))
                }
            }
        } finally {
            // Runs even if waiting for the lock was cancelled. Only clears renewJob when it is
            // still this job, so a newer job stays recorded.
            if (lease.renewJob === renewJob) {
                lease.renewJob = null
            }
        }
    }
}
