package unnamed;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

/**
 * Chooses between two adapter factories by codec name. Exactly one of them is asked for each
 * configuration.
 */
public final class CodecSelector implements CodecAdapterFactory
{
    public final DecoderAdapterFactory decoderFactory;
    public final CodecAdapterFactory fallbackSelector;
    
    public CodecSelector(final DecoderAdapterFactory decoderFactory, final CodecAdapterFactory fallbackSelector) {
        super();
        this.decoderFactory = decoderFactory;
        this.fallbackSelector = fallbackSelector;
    }
    
    @Override
    public final CodecAdapter select(final CodecConfiguration configuration) throws IOException, InterruptedException, ExecutionException {
        // A null configuration throws NullPointerException before any factory is asked.
        configuration.getClass();
        CodecAdapter adapter;
        // The AAC software decoder is handled by its own factory
        if (StringsUtil.matches(configuration.codecInfo.name, "OMX.google.aac.decoder")) {
            adapter = this.decoderFactory.select(configuration);
        }
        else {
            // Every codec whose name does not match goes to fallbackSelector.
            adapter = this.fallbackSelector.select(configuration);
        }
        return adapter;
    }
}
