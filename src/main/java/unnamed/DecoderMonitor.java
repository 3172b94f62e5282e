/*
 * Records decoder names in a concurrent set, alongside a registry that classifies them.
 */
package unnamed;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The decoders created for protected playback. */
public final class DecoderMonitor {
    /**
     * newKeySet accepts adds from several threads and keeps a duplicate name only once.
     */
    public final Set<String> seenDecoders = ConcurrentHashMap.newKeySet();
    public final DecoderRegistry registry;

    public DecoderMonitor(DecoderRegistry registry) {
        this.registry = registry;
    }
}
