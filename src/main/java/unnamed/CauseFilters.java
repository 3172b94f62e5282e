package unnamed;

import kotlin.jvm.functions.Function1;

/** Picks the app's load failures out of a cause chain: any (LOAD_FAILURE) or transient (RETRYABLE_LOAD). */
public final class CauseFilters {
    public static final Function1<Object, Boolean> LOAD_FAILURE = cause -> cause instanceof LoadError;
    public static final Function1<Object, Boolean> RETRYABLE_LOAD = cause -> cause instanceof LoadError && ((LoadError) cause).isTransient;

    private CauseFilters() {
    }
}
