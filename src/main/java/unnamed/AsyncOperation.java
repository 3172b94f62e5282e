/*
 * Takes the Continuation to resume and returns an Object result.
 */
package unnamed;

import kotlin.coroutines.Continuation;

/** An operation run as a suspend function (as compiled). */
public interface AsyncOperation {
    Object run(Continuation continuation);
}
