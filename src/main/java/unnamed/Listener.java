package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * A two-argument callback (Kotlin's Function2), so a lambda or a coroutine body can serve as the
 * listener.
 */
public interface Listener extends Function2<Object, Object, Object> {
}
