/*
 * A semaphore of maxConcurrency permits bounds requests that are not manifest requests. Manifest
 * URLs skip it, so acquire returns false and release then gives nothing back.
 */
package unnamed;

import java.util.concurrent.Semaphore;

import okhttp3.Request;

/** Bounds the calls in flight; manifest requests never wait behind segment requests. */
public final class CallScheduler {
    private final Semaphore permits;
    private final ManifestListener manifestListener;

    public CallScheduler(int maxConcurrency, ManifestListener manifestListener) {
        this.permits = new Semaphore(maxConcurrency);
        this.manifestListener = manifestListener;
    }

    /** Returns whether a permit was taken, to be given back with release. */
    public boolean acquire(Request request) throws InterruptedException {
        if (manifestListener.isManifest(request.url())) {
            return false;
        }
        // With maxConcurrency 2, a third segment request blocks here until one of the first two
        // releases its permit.
        permits.acquire();
        return true;
    }

    public void release(boolean acquired) {
        if (acquired) {
            permits.release();
        }
    }
}
