/*
 * Plain input buffers carry a size and encrypted ones a CryptoData; both are queued by index with
 * a presentation time in microseconds and flags.
 */
package unnamed;

import android.os.Bundle;

/** Queues input buffers to a MediaCodec. */
public interface BufferQueue {
    void start();

    void setParameters(Bundle bundle);

    void queueInputBuffer(int index, int size, long presentationTimeUs, int flags);

    void queueSecureInputBuffer(int index, CryptoData cryptoData, long presentationTimeUs, int flags);

    void flush();

    void waitUntilIdle();

    void shutdown();
}
