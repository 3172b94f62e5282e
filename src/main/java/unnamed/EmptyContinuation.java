/*
 * Provides two fixed continuations that differ only in kind.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class EmptyContinuation implements Continuation {
    public static final EmptyContinuation EMPTY =
            new EmptyContinuation(1);

    /**
     * COMPLETE (kind 0) throws IllegalStateException from getContext and resumeWith, using its
     * message. Any other kind, as EMPTY uses, returns the empty context and ignores results.
     */
    public static final EmptyContinuation COMPLETE =
            new EmptyContinuation(0);

    public final int kind;

    public EmptyContinuation(int kind) {
        this.kind = kind;
    }

    private final void ignore(Object obj) {
    }

    @Override
    public final CoroutineContext getContext() {
        switch (this.kind) {
            case 0:
                throw new IllegalStateException(toString());
            default:
                return EmptyCoroutineContext.INSTANCE;
        }
    }

    @Override
    public final void resumeWith(Object result) {
        switch (this.kind) {
            case 0:
                throw new IllegalStateException(toString());
            default:
                return;
        }
    }

    @Override
    public String toString() {
        // Only kind 0 has a custom message. Other kinds use the default object description.
        switch (this.kind) {
            case 0:
                return "This continuation is already complete";
            default:
                return super.toString();
        }
    }
}
