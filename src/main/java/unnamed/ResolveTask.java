/*
 * Runs the lookup on whatever thread executes the task and settles the future once. On success the
 * future gets the lookup's result. Any Throwable, errors included, becomes an exceptional
 * completion.
 */
package unnamed;

import java.util.concurrent.CompletableFuture;

/** Kind 18: resolves host with resolver and completes future with the addresses or the failure. */
public final class ResolveTask implements Runnable {
    public final CompletableFuture future;
    public final DnsResolver resolver;
    public final String host;
    public final int kind;

    public ResolveTask(CompletableFuture future, DnsResolver resolver, String host, int kind) {
        this.future = future;
        this.resolver = resolver;
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            // complete has no effect if the future was already settled elsewhere, for example by
            // being cancelled.
            future.complete(resolver.lookup(host));
        } catch (Throwable e) {
            future.completeExceptionally(e);
        }
    }
}
