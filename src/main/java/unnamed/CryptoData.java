/*
 * Wraps one framework CryptoInfo, created with this object and never replaced.
 */
package unnamed;

import android.media.MediaCodec;

/** A sample's encryption data, as the framework's CryptoInfo. */
public final class CryptoData {
    public final MediaCodec.CryptoInfo frameworkInfo = new MediaCodec.CryptoInfo();
}
