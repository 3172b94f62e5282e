/*
 * A Kotlin function reference bound to a receiver; calling it runs checkActive on that receiver
 * and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** A bound method reference; kind 6 is RtmpConnection's checkActive. */
public final class MethodReference extends FunctionReferenceImpl implements Function0 {
    public final int kind;

    public MethodReference(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    /**
     * kind is not read here, so every instance casts its receiver to RtmpConnection; any other
     * receiver throws ClassCastException.
     */
    @Override
    public Object invoke() {
        ((RtmpConnection) receiver).checkActive();
        return Unit.INSTANCE;
    }
}
