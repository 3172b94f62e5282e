/*
 * Coordinates a blocking call with its job's cancellation through one state word that only changes
 * by compare-and-swap. invoke, the cancellation handler, moves the state from 0 to 2, interrupts
 * the thread that built this object, then stores 3. release either moves 0 to 1, or waits out
 * state 2 and clears the interrupt flag. The object must therefore be created on the thread that
 * runs the call, and the caller sets handle, which release disposes.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.DisposableHandle;

/**
 * The state of a blocking call run by SuspendTask case 1 (runInterruptible): the job's
 * cancellation interrupts the thread that runs the call, until the call is released.
 * States: 0 working, 1 finished, 2 interrupting, 3 interrupted.
 */
public final class BlockingJoin implements Function1<Throwable, Unit> {
    /**
     * Field offset of state, needed for the Unsafe compare-and-swap; if the field is missing,
     * class initialisation fails.
     */
    public static final long STATE_OFFSET;

    static {
        try {
            STATE_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(BlockingJoin.class.getDeclaredField("state"));
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private volatile int state;
    private final Thread thread = Thread.currentThread();
    public DisposableHandle handle;

    @Override
    public Unit invoke(Throwable cause) {
        if (UnsafeAccess.UNSAFE.compareAndSwapInt(this, STATE_OFFSET, 0, 2)) {
            thread.interrupt();
            state = 3;
        }
        return Unit.INSTANCE;
    }

    /** The call ended: no interrupt comes after this, and a pending one is cleared. */
    public void release() {
        if (handle != null) {
            handle.dispose();
        }
        while (true) {
            int current = state;
            if (current == 0) {
                if (UnsafeAccess.UNSAFE.compareAndSwapInt(this, STATE_OFFSET, 0, 1)) {
                    return;
                }
            } else if (current == 3) {
                // Clears the flag that invoke set, so the interrupt does not leak into later work
                // on this thread.
                Thread.interrupted();
                return;
            } else if (current != 2) {
                reportState(current);
            }
        }
    }

    public static void reportState(int state) {
        throw new IllegalStateException("Illegal state " + state);
    }
}
