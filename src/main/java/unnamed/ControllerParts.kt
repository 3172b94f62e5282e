/*
 * Holds the plain mutable records a playback controller keeps for each item: when it paused, the
 * last video format, frame counts within a window, seek counts and buffer bounds. LoadControlTuner
 * pairs the load control's defaults with its current target and restores them under a lock.
 * SignalState lets one party wait on a CompletableDeferred until another party signals a surface
 * hand-over.
 */
package unnamed

import kotlinx.coroutines.CompletableDeferred

// PlaybackController's state that its commands (PlayerCommandTask, SurfaceAttachTask) keep and reset.

/** When a playing stream was paused (ms, elapsed realtime); null while it plays. */
class BandwidthMonitor {
    @JvmField var pausedAtMs: Long? = null
}

/** The video format last reported for the item. */
class VideoFormatInfo {
    @JvmField var codec: String? = null
    @JvmField var width = 0
    @JvmField var height = 0
    @JvmField var frameRate = 0
    @JvmField var colorSpace: Any? = null
    @JvmField var hdrType: Any? = null
    @JvmField var profile: Any? = null
}

/** Frames rendered and dropped, and the window they are counted in. */
class FrameCounter {
    @JvmField var lastFrame: Long? = null
    @JvmField var rendered = 0
    @JvmField var dropped = 0
    /**
     * Each window takes its start time when it is created, so assigning a new FrameWindow restarts
     * the window's clock.
     */
    @JvmField var window = FrameWindow()
}

/**
 * The default start comes from elapsedRealtime, which is monotonic and unaffected by wall-clock
 * changes.
 */
class FrameWindow(@JvmField val startedAtMs: Long = android.os.SystemClock.elapsedRealtime())

/** The seeks of one item: how many, and the last one's positions (ms). */
class SeekTracker {
    @JvmField var count = 0
    @JvmField var from: Long? = null
    @JvmField var to: Long? = null
}

/** A buffer's bounds: the smallest and largest buffered time (ms) and the target the loading stops at. */
class BufferTargets(@JvmField val minBufferMs: Int, @JvmField val maxBufferMs: Int, @JvmField val targetSize: Int)

/** The load control's buffer target as memory pressure lowers it (once) and the foreground restores it. */
class LoadControlTuner(@JvmField val loadControl: BufferConfig) {
    /**
     * The defaults are read once from the options, and the target size equals the upper bound; for
     * example, lower 15000 and upper 50000 give targets (15000, 50000, 50000).
     */
    @JvmField val defaults = loadControl.options.let { BufferTargets(it.lowerMs, it.upperMs, it.upperMs) }
    @JvmField var current = defaults
    @JvmField var reduced = false

    /**
     * Synchronized on the tuner, so concurrent restores see reduced flip only once.
     */
    @Synchronized
    fun restore() {
        // If nothing was reduced there is nothing to undo, so repeated restores do not set the
        // load control again.
        if (!reduced) return
        reduced = false
        current = defaults
        loadControl.setTargetBufferSize(defaults.targetSize)
    }
}

/** A surface hand-over one waits for: released once its surfaces are gone; signal wakes the waiting party. */
class SignalState {
    @JvmField var released = false
    @JvmField var value: Any? = null
    @JvmField val signalled = CompletableDeferred<Unit>()

    fun signal() {
        // complete returns false once already completed, so a second signal is harmless and
        // waiters resume only once.
        signalled.complete(Unit)
    }
}

object IterableSizes {
    @JvmStatic
    fun sizeOrDefault(items: Iterable<*>, default: Int): Int = if (items is Collection<*>) items.size else default
}
