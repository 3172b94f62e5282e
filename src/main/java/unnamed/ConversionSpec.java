/*
 * Describes one format conversion, made of a format character, flags and an argument index, and
 * formats an argument by passing it to a Formatter with that character and the flags held by the
 * base class. A static, unmodifiable table keyed by format character holds ten flag-free specs per
 * character, for argument indexes 0 to 9, built once when the class loads.
 */
package unnamed;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public final class ConversionSpec extends ConversionBase {
    public final FormatChar formatChar;
    public static final Map instances;

    private static final Map initInstances() {
        Map formatCharMap = new EnumMap(FormatChar.class);

        for (FormatChar formatChar : FormatChar.values()) {
            ConversionSpec[] specs = new ConversionSpec[10];
            for (int i = 0; i < 10; i++) {
                specs[i] = new ConversionSpec(i, formatChar, Flags.NONE);
            }
            formatCharMap.put(formatChar, specs);
        }

        return Collections.unmodifiableMap(formatCharMap);
    }

    static {
        instances = initInstances();
    }

    public ConversionSpec(int index, FormatChar formatChar, Flags flags) {
        super(flags, index);
        ArgChecks.checkNotNull("format char", formatChar);
        this.formatChar = formatChar;
        if (!flags.isNone()) {
            int character = formatChar.character;
            if (flags.hasUpperCase()) {
                // Clearing bit 0x20 turns an ASCII lowercase letter into uppercase, e.g. 'x'
                // (0x78) becomes 'X' (0x58).
                character = character & 0xffdf;
            }

            StringBuilder sb = new StringBuilder("%");
            flags.appendTo(sb);
            sb.append((char) character);
        }
    }

    @Override
    public final void format(Formatter receiver, Object argument) {
        receiver.append(argument, this.formatChar, (Flags) this.options);
    }
}
