package unnamed;

/**
 * Has no behaviour of its own; every call goes to the delegate through ForwardingSource.
 */
public final class DelegatingSource extends ForwardingSource {
   public DelegatingSource(SourceDelegate delegate) {
      super(delegate);
   }
}
