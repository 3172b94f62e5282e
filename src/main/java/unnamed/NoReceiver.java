/*
 * Exposes Kotlin's unbound-receiver sentinel as INSTANCE; the private constructor keeps the class
 * itself from being instantiated.
 */
package unnamed;

import kotlin.jvm.internal.CallableReference;

/** The receiver of a reference that is bound to none (kotlin's CallableReference.NO_RECEIVER). */
public final class NoReceiver {
    public static final Object INSTANCE = CallableReference.NO_RECEIVER;

    private NoReceiver() {
    }
}
