/*
 * Both fields are final, so an entry is replaced rather than changed when either part differs.
 */
package unnamed;

/** A registered result callback and the contract that parses its results. */
public final class CallbackEntry {
    public final IndexedCallback callback;
    public final ResultContract contract;

    public CallbackEntry(IndexedCallback callback, ResultContract contract) {
        this.callback = callback;
        this.contract = contract;
    }
}
