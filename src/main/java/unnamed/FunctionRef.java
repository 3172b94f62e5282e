package unnamed;

import java.lang.reflect.Method;

import kotlin.jvm.functions.Function3;

/** A bound three-argument method reference (kotlin's FunctionReferenceImpl). */
public final class FunctionRef implements Function3<Object, Object, Object, Object> {
    public final Object receiver;
    public final String name;

    public FunctionRef(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        this.receiver = receiver;
        this.name = name;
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
