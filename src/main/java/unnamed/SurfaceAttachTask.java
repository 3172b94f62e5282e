/*
 * Action that hands a Surface and its SurfaceInfo to the owner's playback session. Mode 0 passes
 * both straight to setOutputSurface; any other mode runs attachToSession, which updates the
 * session's SurfaceState according to whether a swap is pending, playback is active, or no surface
 * is attached. Each accepted change bumps the holder's generation and invalidates the session's
 * surface.
 */
package unnamed;

import android.view.Surface;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class SurfaceAttachTask implements Action
{
    public final StreamPlayer owner;
    public final Surface surface;
    public final SurfaceInfo surfaceRequest;
    public final int mode;
    
    public SurfaceAttachTask(final StreamPlayer owner, final Surface surface, final SurfaceInfo surfaceRequest, final int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
        this.surface = surface;
        this.surfaceRequest = surfaceRequest;
    }
    
    /**
     * Returns Unit.INSTANCE when the session is disposed or stopped, or once the surface is stored. Null
     * is returned only after failState or a report.
     */
    private final Object attachToSession() {
        final PlaybackController session = this.owner.requireSession();
        final Surface surface = this.surface;
        // Fails fast with NullPointerException on a null surface or request.
        Objects.requireNonNull(surface);
        final SurfaceInfo surfaceRequest = this.surfaceRequest;
        Objects.requireNonNull(surfaceRequest);
        if (session.isDisposed) {
            return Unit.INSTANCE;
        }
        if (session.isStopped) {
            return Unit.INSTANCE;
        }
        final SurfaceState holder = session.surfaceController;
        final boolean isPlaybackActive = session.isPlaybackActive;
        // Bound reference to the session's attachSurface, invoked here with the pending surface or
        // handed to setOutput.
        final FunctionRef attachCallback = new FunctionRef(1, session, PlaybackController.class, "attachSurface", "attachSurface(Landroid/view/Surface;)V", 0, 3);
        Objects.requireNonNull(holder);
        final SignalState lifecycle = holder.lifecycle;
        // A released lifecycle skips every update and reports INVALID_STATE instead.
        if (!lifecycle.released) {
            final SignalState pending = (SignalState)holder.pendingSwap;
            // With a swap pending, the new surface becomes the output, but during active playback
            // the surface attached is the one held by the pending signal, not the new one.
            if (pending != null) {
                final Surface handle = (Surface)pending.value;
                holder.outputSurface = surface;
                holder.outputInfo = surfaceRequest;
                if (isPlaybackActive) {
                    attachCallback.invoke(handle);
                    holder.attachedSurface = handle;
                }
                // Incrementing before invalidateSurface gives each accepted change a distinct
                // generation number.
                ++holder.generation;
                session.invalidateSurface();
                return Unit.INSTANCE;
            }
            if (isPlaybackActive) {
                // Active playback without a pending swap hands the whole change to setOutput, with
                // false as the last argument.
                holder.setOutput(surface, surfaceRequest, attachCallback, false);
                ++holder.generation;
                session.invalidateSurface();
                return Unit.INSTANCE;
            }
            // Idle with nothing attached: the surface is only stored, and a set awaitingSignal is
            // cleared before lifecycle.signal(), so one wait flag yields one signal.
            if (holder.attachedSurface == null) {
                holder.outputSurface = surface;
                holder.outputInfo = surfaceRequest;
                if (holder.awaitingSignal) {
                    holder.awaitingSignal = false;
                    lifecycle.signal();
                }
                ++holder.generation;
                session.invalidateSurface();
                return Unit.INSTANCE;
            }
            // Idle with a surface still attached: throws IllegalStateException and leaves the
            // holder unchanged.
            Intrinsics.throwIllegalState("Replacement requires acknowledged detachment");
        }
        else {
            ErrorReporter.report(DrmErrorCode.INVALID_STATE, null);
        }
        return null;
    }
    
    @Override
    public final Object call() {
        // Java switch order does not matter: only mode 0 takes the direct path, and every other
        // value runs attachToSession.
        switch (this.mode) {
            default: {
                return this.attachToSession();
            }
            case 0: {
                this.owner.requireSession().setOutputSurface(this.surface, this.surfaceRequest);
                return Unit.INSTANCE;
            }
        }
    }
}
