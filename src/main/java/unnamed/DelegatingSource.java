/*
 * Wraps an Okio source and passes every call to its delegate unchanged.
 */
package unnamed;

import okio.ForwardingSource;
import okio.Source;

public final class DelegatingSource extends ForwardingSource {
   public DelegatingSource(Source delegate) {
      super(delegate);
   }
}
