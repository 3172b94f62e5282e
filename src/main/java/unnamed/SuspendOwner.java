/*
 * The Java-side shape of a suspend function that takes a value, with the continuation as the last
 * parameter.
 */
package unnamed;

import kotlin.coroutines.Continuation;

/** Awaits a value as a suspend function (as compiled). */
public interface SuspendOwner {
    Object await(Object value, Continuation continuation);
}
