package unnamed;

import kotlin.coroutines.Continuation;

public interface ValueSource {
    Boolean asBoolean();

    Double asDouble();

    Object convert(Continuation continuation);

    cg0 getSource();
}
