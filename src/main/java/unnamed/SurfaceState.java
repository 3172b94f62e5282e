/*
 * Tracks every surface the controller handles: the owned primary slot, a pending placeholder, the
 * app's output, the surface the player currently has, and a staged target swap. setOutput is the
 * only method, and everything else is public fields with no accessors.
 */
package unnamed;

import android.view.Surface;

import kotlin.jvm.functions.Function1;

/** The controller's surfaces: the primary slot, a pending placeholder, the app's output and what the player has. */
public final class SurfaceState {
    public Object primarySlot;
    public boolean primarySlotActive;
    public Object pendingSlot;
    public Object outputSurface;
    public Object outputInfo;
    public Object attachedSurface;
    public long firstFrameFloorMs;
    /** The staged attach: a target waiting to be attached, the one it replaces, and whether the manager takes targets. */
    public Object pendingTarget;
    public Object previousTarget;
    public boolean ready;
    public final SignalState lifecycle = new SignalState();
    public Object pendingSwap;
    public long generation;
    public boolean awaitingSignal;
    public int surfaceId;

    public SurfaceState(SurfaceSlot primarySlot) {
        this.primarySlot = primarySlot;
        // A new state starts with its primary slot in use.
        this.primarySlotActive = true;
    }

    /** Takes the app's output; the player gets it at once unless a placeholder is pending. */
    public void setOutput(Surface surface, SurfaceInfo info, Function1 attach, boolean force) {
        outputSurface = surface;
        outputInfo = info;
        // Given the same surface twice without force, the player is attached only once. While
        // pendingSlot is set, the output is only recorded, and the player keeps the surface it
        // already has.
        if (pendingSlot == null && (force || surface != attachedSurface)) {
            attach.invoke(surface);
            attachedSurface = surface;
        }
    }
}
