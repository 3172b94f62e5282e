/*
 * Holds two predicates to test each cause of a chain: LOAD_FAILURE matches any RtmpException,
 * RETRYABLE_LOAD also needs its isTransient flag set, and any other object gives false.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

/** Picks the app's load failures out of a cause chain: any (LOAD_FAILURE) or transient (RETRYABLE_LOAD). */
public final class CauseFilters {
    public static final Function1<Object, Boolean> LOAD_FAILURE = cause -> cause instanceof RtmpException;
    public static final Function1<Object, Boolean> RETRYABLE_LOAD = cause -> cause instanceof RtmpException && ((RtmpException) cause).isTransient;

    private CauseFilters() {
    }
}
