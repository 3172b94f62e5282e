package unnamed;

import java.util.List;

public final class LazyValueProvider extends FunctionBase implements Action {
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
        FunctionDescriptor function = this.descriptor;
        return invoker.call(function.signature.target, args);
    }
}
