package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** kotlin-stdlib's Intrinsics under the name the files call, and Kotlin's failed argument and state checks. */
public final class Checks {
    private Checks() {
    }

    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void invalidArgument() {
        throw new IllegalArgumentException();
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
