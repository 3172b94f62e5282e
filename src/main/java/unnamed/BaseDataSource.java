/*
 * Base for byte sources that report transfers to BandwidthEstimator listeners. open is final and
 * only forwards to openSource. Subclasses call transferInitializing, transferStarted,
 * bytesTransferred and transferEnded in that order, and the spec stored at the start is the one
 * the later callbacks report.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/** A byte source that tells its listeners of each transfer: initializing, started, bytes transferred, ended. */
public abstract class BaseDataSource implements ByteSource {
    public final boolean isNetwork;
    public final ArrayList<BandwidthEstimator> listeners = new ArrayList<>();
    public SourceSpec spec;

    public BaseDataSource(boolean isNetwork) {
        this.isNetwork = isNetwork;
    }

    /** Opens the source for a spec and gives the bytes it will read, or -1. */
    public abstract long openSource(SourceSpec spec);

    @Override
    public final long open(SourceSpec spec) {
        return openSource(spec);
    }

    @Override
    public Map getResponseHeaders() {
        return Collections.emptyMap();
    }

    @Override
    public final void addTransferListener(BandwidthEstimator listener) {
        // contains uses equals, so registering the same listener twice has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void transferInitializing() {
        for (BandwidthEstimator listener : listeners) {
            listener.onTransferInitializing(this, spec, isNetwork);
        }
    }

    public final void transferStarted(SourceSpec spec) {
        // The spec is stored before the loop so that bytesTransferred and transferEnded report it.
        // transferInitializing reports whatever spec is still set, which may be null.
        this.spec = spec;
        for (BandwidthEstimator listener : listeners) {
            listener.onTransferStart(this, spec, isNetwork);
        }
    }

    public final void bytesTransferred(int bytes) {
        for (BandwidthEstimator listener : listeners) {
            listener.onBytesTransferred(this, spec, isNetwork, bytes);
        }
    }

    public final void transferEnded() {
        for (BandwidthEstimator listener : listeners) {
            listener.onTransferEnd(this, spec, isNetwork);
        }
        // The spec is cleared only after every listener has seen the end, so they all receive the
        // same one.
        spec = null;
    }
}
