package unnamed;

/** A printf conversion character; y is the character. */
public enum ww3 {
    CHAR('c'),
    DECIMAL('d'),
    OCTAL('o'),
    HEX('x'),
    FLOAT('f'),
    EXPONENT('e'),
    GENERAL('g'),
    EXPONENT_HEX('a'),
    STRING('s'),
    BOOLEAN('b');

    public final char y;

    ww3(char y) {
        this.y = y;
    }
}
