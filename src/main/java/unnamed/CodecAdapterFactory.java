/*
 * Builds one adapter per configuration; creation may fail with IOException, be interrupted, or
 * fail asynchronously as ExecutionException.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

/** Makes the codec adapter for one codec configuration. */
public interface CodecAdapterFactory {
    CodecAdapter select(CodecConfiguration configuration) throws IOException, InterruptedException, ExecutionException;
}
