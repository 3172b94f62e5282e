/*
 * pendingTask starts empty, and keysRef starts with an empty KeyValueMap marked false; both fields
 * are typed Object, so users must cast them to their atomic types.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

/** Crashlytics' custom keys, written to the store when marked changed. */
public final class KeysSerializer {
    public final Object pendingTask = new AtomicReference<Runnable>();
    public final Object keysRef = new AtomicMarkableReference<>(new KeyValueMap(), false);
    public final Object metadata;
    public final boolean isInternal;

    public KeysSerializer(SessionMetadata metadata, boolean isInternal) {
        this.metadata = metadata;
        this.isInternal = isInternal;
    }
}
