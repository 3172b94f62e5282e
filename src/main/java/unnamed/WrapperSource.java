package unnamed;

/**
 * Adds nothing to ForwardingSource, and every call is forwarded to the upstream.
 */
public final class WrapperSource extends ForwardingSource {
    public WrapperSource(UpstreamSource upstream) {
        super(upstream);
    }
}
