/*
 * Holds one map of budgets keyed by arbitrary objects, along with the bytes and frames currently
 * counted as used.
 */
package unnamed;

import dev.beltezo.yl_player_android.YlSoftwareDecodeBudget;

import java.util.HashMap;
import java.util.Map;

/** Totals shared by the software-decode budgets of one process; guarded by lock. */
public final class DecodeBudgetPool {
    /**
     * A single shared instance, created when the class is initialized.
     */
    public static final DecodeBudgetPool DEFAULT = new DecodeBudgetPool();
    public final Object lock = new Object();
    public final Map<Object, YlSoftwareDecodeBudget> budgets = new HashMap<>();
    public long usedBytes;
    public int usedFrames;
}
