/*
 * Zero-argument function that, on each invoke, fetches the current argument list from its
 * ArgumentSource. It passes that list to the context's Invoker together with the descriptor's
 * signature target and returns whatever that call returns, so nothing is computed before invoke.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LazyValueProvider extends Lambda implements Function0 {
    public final CallContext context;
    public final ArgumentSource argsProvider;
    public final FunctionDescriptor descriptor;

    public LazyValueProvider(CallContext context, ArgumentSource argsProvider, FunctionDescriptor descriptor) {
        super(0);
        this.context = context;
        this.argsProvider = argsProvider;
        this.descriptor = descriptor;
    }

    @Override
    public final Object invoke() {
        Invoker invoker = this.context.invoker;
        List args = this.argsProvider.getArguments();
        return invoker.call(this.descriptor.signature.target, args);
    }
}
