/*
 * Ties players' protected surfaces to native views. The bridge indexes controllers and event
 * sinks. SetSurfaceTask hands a surface to a controller under its lock, but only while the task's
 * generation is still current. SurfaceSession, the listeners and SurfacePlatformView keep the view
 * sized and unbind it on dispose. ViewState is compared by value, which decides whether a waiting
 * callback fires and whether the state flow emits.
 */
package unnamed

import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import android.widget.FrameLayout
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.withLock

// The protected (secure) surfaces of players: their controllers, the native views bound to them.

/** The players' protected surfaces (a SurfaceController's Host): controllers by key, event sinks by player. */
class PlayerBridge(@JvmField val dispatcher: CoroutineDispatcher) {
    @JvmField val threadChecker: Action = DefaultAction(18)
    /**
     * Both maps are LinkedHashMaps, so iteration follows insertion order.
     */
    @JvmField val controllers = LinkedHashMap<DrmConfig, SurfaceController>()
    @JvmField val listeners = LinkedHashMap<Long, EventSink>()
    @JvmField var videoSize: VideoSize? = null
    /** The last surface generation registered for each player (StreamPlayer accepts only newer ones). */
    @JvmField val versions = LinkedHashMap<Long, Long>()
    /** The last surface generation handed to a protected load. */
    @JvmField var lastSequence = 0L
}

class Ratio(@JvmField val numerator: Int, @JvmField val denominator: Int)

/** The video's display aspect and pixel aspect ratio. */
class VideoSize(@JvmField val displayAspect: Ratio, @JvmField val pixelAspectRatio: Double)

class LayoutSize(@JvmField val width: Any?, @JvmField val height: Any?)

class SurfaceConfig

fun interface SurfaceListener {
    fun onViewState(state: ViewState)
}

/** A surface's state: the controller's generation and whether a surface is there. */
data class ViewState(@JvmField val generation: Long, @JvmField val ready: Boolean)

object States {
    @JvmField val EMPTY = ViewState(-1L, false)
}

class PendingCallback(@JvmField val state: ViewState, @JvmField val done: Action)

interface Cancelable {
    fun cancel()
}

/** A frame a session waits for. */
class FrameRequest : Cancelable {
    var cancelled = false

    override fun cancel() {
        // Cancelling only sets the flag; whoever waits must check cancelled itself.
        cancelled = true
    }
}

/** kotlinx's MutableStateFlow under the name the surfaces use. */
class StateFlow(initial: Any?) {
    val flow = MutableStateFlow(initial)

    /**
     * expected is ignored and the value is always written. MutableStateFlow does not emit a value
     * equal to the current one, and ViewState is a data class, so a repeated generation and ready
     * pair reaches no collector.
     */
    fun updateState(expected: Any?, value: Any?) {
        flow.value = value
    }
}

/** A frame shown on a protected surface, as its player's event sink gets it. */
class FrameEvent(val key: String, val handle: Any?, val generation: Long, val ready: Boolean)

object Messages {
    /**
     * For playerId 7, surfaceId 2, generation 5 and sessionId 9 this gives "7/2/5/9".
     */
    @JvmStatic
    fun encodeKey(key: DrmConfig): String = "${key.playerId}/${key.surfaceId}/${key.generation}/${key.sessionId}"
}

/** Hands a new surface to the controller once it is still its latest (same generation). */
class SetSurfaceTask(val controller: SurfaceController, val surface: Surface?, val generation: Long, unused: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The mutex orders this task against other holders of controller.queue; because withLock
        // is inline, the return below leaves invoke entirely.
        controller.queue.withLock {
            // A stale task is dropped: if the controller moved from generation 4 to 5 after this
            // task was made with 4, the surface is never set. A released controller takes nothing
            // either.
            if (controller.generation != generation || controller.released) return
            controller.session?.surface = surface
            // ready is true only with a non-null surface, so a null surface publishes the current
            // generation as not ready.
            val state = ViewState(generation, surface != null)
            controller.currentState = state
            controller.stateFlow.updateState(null, state)
            // A waiting callback is delivered only when its state equals the new one in both
            // generation and readiness; otherwise it keeps waiting.
            controller.pendingCallback?.takeIf { it.state == state }?.let { controller.deliverFrame(it.state, it.done) }
        }
    }
}

/** A native view bound to a protected surface's controller (SurfaceBinding). */
class SurfaceSession(@JvmField val bridge: PlayerBridge, @JvmField val controller: SurfaceController, @JvmField val viewId: Int) {
    @JvmField var stateListener: Runnable? = null
    @JvmField var frameListener: Runnable? = null
    @JvmField var overlayHandle: Any? = null
    @JvmField var pendingFrame: FrameRequest? = null
    @JvmField var listener: SurfaceListener? = null
    @JvmField var handle: Any? = viewId
    @JvmField var released = false
    @JvmField var surface: Surface? = null
    @JvmField var active = false
    @JvmField var result: Any? = null

    /** The controller lets go of this view. */
    fun dispose() {
        // Only the session the controller currently holds is unbound, so disposing an older view
        // never detaches a newer one.
        if (controller.session === this) controller.session = null
    }
}

/** Refits the surface whenever its container is laid out. */
class SurfaceLayoutListener(val container: FrameLayout, val binding: SurfaceSession, val surface: android.view.SurfaceView) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View?, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) =
        SurfaceViewFactory2.resizeSurface(container, binding, surface)
}

/** Refits the surface when the controller's state (the video size) changes. */
class BindingCallback(val container: FrameLayout, val binding: SurfaceSession, val surface: android.view.SurfaceView) : Runnable {
    override fun run() = SurfaceViewFactory2.resizeSurface(container, binding, surface)
}

/** Kind 2: uncovers the video once a frame is shown. */
class TextureFrameListener(val overlay: View, val kind: Int) : Runnable {
    override fun run() {
        // INVISIBLE rather than GONE keeps the overlay's space in the layout, so the container's
        // measured size does not change.
        overlay.visibility = View.INVISIBLE
    }
}

/** Kind 9: the overlay that hides the surface. */
class OverlayHandle(val kind: Int, @JvmField val overlay: View)

/** A protected surface's native view; disposing it unbinds the controller. */
class SurfacePlatformView(
    val container: FrameLayout,
    val layoutListener: SurfaceLayoutListener,
    val surface: android.view.SurfaceView,
    val holderCallback: SurfaceHolder.Callback,
    val binding: SurfaceSession,
) : PlatformViewInstance {
    override fun getView(): View = container

    override fun dispose() {
        // Both listeners are removed before unbinding, so no layout or holder callback reaches the
        // binding after it leaves the controller.
        container.removeOnLayoutChangeListener(layoutListener)
        surface.holder.removeCallback(holderCallback)
        binding.dispose()
    }
}
