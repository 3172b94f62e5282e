/*
 * A value type whose equality and hash both use offset and length, so equal ranges work as map
 * keys.
 */
package unnamed;

/** A segment's byte range: length bytes from offset. */
public final class HlsByteRange {
    public final long offset;
    public final long length;

    public HlsByteRange(long offset, long length) {
        this.offset = offset;
        this.length = length;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof also rejects null, so equals(null) is false.
        return other instanceof HlsByteRange && ((HlsByteRange) other).offset == offset && ((HlsByteRange) other).length == length;
    }

    @Override
    public int hashCode() {
        // Example: offset 0 and length 100 hash to 0 * 31 + 100 = 100.
        return Long.hashCode(offset) * 31 + Long.hashCode(length);
    }

    @Override
    public String toString() {
        return "YlHlsByteRange(offset=" + offset + ", length=" + length + ")";
    }
}
