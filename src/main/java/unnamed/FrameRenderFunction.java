/*
 * Kotlin function object whose behaviour is picked by mode. Mode 1 renders a software video frame
 * through the native bridge for the owner's decoder handle, mode 0 always throws once the decoder
 * and argument are checked, and any other mode reports whether the owner has a format name.
 */
package unnamed;

import java.util.Objects;

import dev.beltezo.yl_player_android.YlFfmpegBridge;
import kotlin.jvm.functions.Function1;

public final class FrameRenderFunction implements Function1
{
    public final AudioPlaybackSession owner;
    public final int mode;
    
    public FrameRenderFunction(final AudioPlaybackSession owner, final int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }
    
    @Override
    public final Object invoke(final Object value) {
        switch (this.mode) {
            case 1: {
                ((Long)value).longValue();
                return YlFfmpegBridge.INSTANCE.nativeRenderSoftwareVideoFrame(this.owner.requireDecoder().handle);
            }
            default: {
                return this.owner.formatName != null;
            }
            case 0: {
                this.owner.requireDecoder();
                Objects.requireNonNull(value);
                throw new IllegalStateException("Required value was null.");
            }
        }
    }
}
