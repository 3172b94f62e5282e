/*
 * A static pass-through to Kotlin's ResultKt.throwOnFailure: a normal value returns silently, and
 * a failure rethrows its exception.
 */
package unnamed;

import kotlin.ResultKt;

/** Kotlin's Result check for hand-written state machines. */
public final class ResultChecks {
    private ResultChecks() {
    }

    /** Throws the failure a continuation was resumed with, if it was one. */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
