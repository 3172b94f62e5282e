/*
 * Reflects on every call, with no caching. On older platforms getMethod throws
 * NoSuchMethodException, which is a ReflectiveOperationException, so a missing getter or a failed
 * invocation gives 0.
 */
package unnamed;

import android.os.ProfilingResult;

/**
 * ProfilingResult.getTriggerType() comes with API 36 and the build compiles against API 35: the
 * method is looked up on the running platform, and 0 (no known trigger) where it has none.
 */
public final class ProfilingResults {
    private ProfilingResults() {
    }

    public static int triggerType(ProfilingResult result) {
        try {
            return (Integer) ProfilingResult.class.getMethod("getTriggerType").invoke(result);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }
}
