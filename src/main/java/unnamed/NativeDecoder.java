package unnamed;

import dev.beltezo.yl_player_android.YlFfmpegBridge;

import java.util.ArrayList;

/** Media opened by YlFfmpegBridge: its handle, what the demuxer found, and a way to interrupt it. */
public final class NativeDecoder {
    public final long handle;
    public final Info info;
    public final Cancellation cancellation;

    public NativeDecoder(long handle, Info info) {
        this.handle = handle;
        this.info = info;
        this.cancellation = new Cancellation(handle);
    }

    /** The next packet of any stream, or null at the end of the input. */
    public PendingFrame readPacket() throws java.io.IOException {
        return YlFfmpegBridge.readPacket(handle);
    }

    /** Streams, duration in µs (-1 when unknown) and whether the source can seek. */
    public static final class Info {
        public final ArrayList<StreamInfo> streams;
        public final long durationUs;
        public final boolean seekable;

        public Info(ArrayList<StreamInfo> streams, long durationUs, boolean seekable) {
            this.streams = streams;
            this.durationUs = durationUs;
            this.seekable = seekable;
        }
    }

    /** Makes a blocked native read or open return. */
    public static final class Cancellation {
        private final long handle;

        Cancellation(long handle) {
            this.handle = handle;
        }

        public void cancel() {
            YlFfmpegBridge.cancel(handle);
        }
    }
}
