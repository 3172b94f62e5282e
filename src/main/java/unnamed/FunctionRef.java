/*
 * Implements Kotlin's one- and three-argument function types by reflectively calling a public
 * method of the receiver, picked by name and parameter count; checked reflection failures surface
 * as IllegalStateException.
 */
package unnamed;

import java.lang.reflect.Method;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/** A bound one- or three-argument method reference (kotlin's FunctionReferenceImpl). */
public final class FunctionRef implements Function1<Object, Object>, Function3<Object, Object, Object, Object> {
    public final Object receiver;
    public final String name;

    /**
     * Only receiver and name are kept; the other arguments do not influence which method gets
     * called.
     */
    public FunctionRef(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        this.receiver = receiver;
        this.name = name;
    }

    public FunctionRef(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        this(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public Object invoke(Object argument) {
        // getMethods includes inherited public methods in no fixed order, so among one-parameter
        // overloads sharing this name, whichever comes first is called.
        for (Method method : receiver.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == 1) {
                try {
                    // A failure inside the target arrives as InvocationTargetException and is
                    // rewrapped, so its own exception sits two causes down.
                    return method.invoke(receiver, argument);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("No method " + name);
    }

    @Override
    public Object invoke(Object first, Object second, Object third) {
        for (Method method : receiver.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == 3) {
                try {
                    return method.invoke(receiver, first, second, third);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("No method " + name);
    }
}
