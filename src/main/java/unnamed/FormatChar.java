/*
 * Ties each printf conversion to its letter, which the constructor stores in character, covering
 * integer, float, string and boolean forms.
 */
package unnamed;

/** A printf conversion character. */
public enum FormatChar {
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

    public final char character;

    FormatChar(char character) {
        this.character = character;
    }
}
