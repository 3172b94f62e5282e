/*
 * A Runnable that hands one state to the holder's listener, unless the holder has moved on.
 */
package unnamed;

/** Hands a new state to the holder's listeners. */
public final class StateUpdate implements Runnable {
    public final StateHolder holder;
    public final Object state;
    public final int kind;

    public StateUpdate(StateHolder holder, Object state, int kind) {
        this.holder = holder;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A state replaced again before this ran is not handed on.
        if (holder.listener != null && holder.state == state) {
            // The comparison is by reference, so even an equal but newer state object stops this
            // one. With no listener set nothing runs.
            holder.listener.accept(state);
        }
    }
}
