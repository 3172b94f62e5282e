/*
 * Being a Runnable, the delivery can be posted to any executor or thread.
 */
package unnamed;

/** Hands a load result to its source's listener. */
public final class LoadDelivery implements Runnable {
    public final LoadResult result;
    public final Source source;

    public LoadDelivery(LoadResult result, Source source) {
        this.result = result;
        this.source = source;
    }

    @Override
    public void run() {
        // The listener is read when run, not when built, so one removed before then gets nothing.
        if (source.listener != null) {
            source.listener.accept(result);
        }
    }
}
