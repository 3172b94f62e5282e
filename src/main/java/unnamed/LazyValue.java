/*
 * Wraps a kotlin Lazy made by LazyKt.lazy: getValue runs the initializer on its first call and
 * returns that same result on every later call.
 */
package unnamed;

/** kotlin.Lazy, synchronized: the initializer runs once. */
public final class LazyValue {
    private final kotlin.Lazy<Object> lazy;

    public LazyValue(kotlin.jvm.functions.Function0<Object> initializer) {
        this.lazy = kotlin.LazyKt.lazy(initializer);
    }

    public Object getValue() {
        return lazy.getValue();
    }
}
