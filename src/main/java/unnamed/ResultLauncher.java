/*
 * Binds a registry key to its contract, so launch only forwards the input. Launching after the key
 * is unregistered throws IllegalStateException from the registry.
 */
package unnamed;

/** Starts the activity of one registered result contract (launch starts it with the input). */
public final class ResultLauncher {
    public final ResultRegistry registry;
    public final String key;
    public final ResultContract contract;

    public ResultLauncher(ResultRegistry registry, String key, ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    public final void launch(Object input) {
        registry.launch(key, contract, input);
    }
}
