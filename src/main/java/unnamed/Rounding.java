package unnamed;

import kotlin.math.MathKt;

/** kotlin-stdlib's roundToInt. */
public final class Rounding {
    private Rounding() {
    }

    public static int roundToInt(double value) {
        return MathKt.roundToInt(value);
    }
}
