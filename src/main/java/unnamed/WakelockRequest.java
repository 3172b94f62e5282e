/*
 * fromList casts the first element to Boolean. An empty list or a non-Boolean element throws, and
 * a null element gives a null flag.
 */
package unnamed;

import java.util.List;

/** A toggle request: enabled. */
public final class WakelockRequest {
    public final Boolean enabled;

    public WakelockRequest(Boolean enabled) {
        this.enabled = enabled;
    }

    public static WakelockRequest fromList(List<?> values) {
        return new WakelockRequest((Boolean) values.get(0));
    }
}
