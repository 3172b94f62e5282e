package unnamed;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public final class ConversionSpec extends ConversionBase {
    public final FormatChar formatChar;
    public static final Map instances;

    private static final Map initInstances() {
        Map formatCharMap = new EnumMap(FormatChar.class);

        for (FormatChar ww : FormatChar.values()) {
            ConversionSpec[] specs = new ConversionSpec[10];
            for (int i = 0; i < 10; i++) {
                specs[i] = new ConversionSpec(i, ww, Flags.NONE);
            }
            formatCharMap.put(ww, specs);
        }

        return Collections.unmodifiableMap(formatCharMap);
    }

    static {
        instances = initInstances();
    }

    public ConversionSpec(int index, FormatChar p1, Flags flags) {
        super(flags, index);
        ArgChecks.checkNotNull("format char", p1);
        formatChar = p1;
        if (!flags.isNone()) {
            String inner0 = "%";
            int ig = p1.character;
            if (flags.hasUpperCase()) {
                ig = ig & 0xffdf;
            }

            String pat = inner0;

            StringBuilder sb = new StringBuilder(pat);
            flags.appendTo(sb);
            sb.append((char) ig);
        }
    }

    @Override
    public final void format(Formatter receiver, Object argument) {
        Flags flags = (Flags) this.options;
        receiver.append(argument, this.formatChar, flags);
    }
}
