/*
 * Completes a CompletableFuture through set or setException; only the first completion takes
 * effect, and later ones return false.
 */
package unnamed;

import java.util.concurrent.CompletableFuture;

/** A future completed by running a callable. */
public final class CallableFuture extends SettableResult {
    public final CompletableFuture<Object> future = new CompletableFuture<>();

    @Override
    public boolean set(Object value) {
        return future.complete(value);
    }

    @Override
    public boolean setException(Throwable error) {
        return future.completeExceptionally(error);
    }
}
