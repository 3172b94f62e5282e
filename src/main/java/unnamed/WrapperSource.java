/*
 * Passes every read and close straight through to the wrapped okio Source.
 */
package unnamed;

import okio.ForwardingSource;
import okio.Source;

public final class WrapperSource extends ForwardingSource {
    public WrapperSource(Source upstream) {
        super(upstream);
    }
}
