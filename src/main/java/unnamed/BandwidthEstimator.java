package unnamed;

/** Told of each transfer of a source: start, bytes, end. */
public interface BandwidthEstimator {
    void onTransferInitializing(ByteSource source, SourceSpec spec, boolean isNetwork);

    void onTransferStart(ByteSource source, SourceSpec spec, boolean isNetwork);

    void onBytesTransferred(ByteSource source, SourceSpec spec, boolean isNetwork, int bytes);

    void onTransferEnd(ByteSource source, SourceSpec spec, boolean isNetwork);
}
