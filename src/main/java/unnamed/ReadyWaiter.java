/*
 * Returns either the value or the coroutine suspension marker, as compiled suspend functions do.
 */
package unnamed;

import kotlin.coroutines.Continuation;

/** Suspends until its owner is ready (a suspend function as compiled). */
public interface ReadyWaiter {
    Object awaitReady(Continuation continuation);
}
