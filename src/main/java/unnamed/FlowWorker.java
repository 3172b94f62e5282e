/*
 * Gives a flow-fed worker one hook, finish, for the flow's end.
 */
package unnamed;

/** A worker fed by a flow, told when the flow is done. */
public interface FlowWorker {
    void finish();
}
