/*
 * A decoder adapter factory that creates the platform MediaCodec named in the configuration's
 * codec info. It wraps that codec in an adapter that passes releaseOutputBuffer and release
 * straight through.
 */
package unnamed;

import android.content.Context;
import android.media.MediaCodec;

import java.io.IOException;

/**
 * Media3's DefaultMediaCodecAdapterFactory: makes the adapter of the chosen decoder, the platform
 * codec created by name. Mode 1 forces asynchronous operation.
 */
public final class DataOptions implements DecoderAdapterFactory {
    public final Context context;
    public int mode;

    public DataOptions(Context context) {
        this.context = context;
    }

    @Override
    public CodecAdapter select(CodecConfiguration configuration) throws IOException {
        // createByCodecName throws IOException when the codec cannot be created, and select passes
        // it on to its caller.
        MediaCodec codec = MediaCodec.createByCodecName(configuration.codecInfo.name);
        return new CodecAdapter() {
            @Override
            public void releaseOutputBuffer(int index, long renderTimeNs) {
                // This MediaCodec overload takes a long, so renderTimeNs is the system time at
                // which to show the frame.
                codec.releaseOutputBuffer(index, renderTimeNs);
            }

            @Override
            public void release() {
                codec.release();
            }
        };
    }
}
