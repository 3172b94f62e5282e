/*
 * Subclasses supply byte access, copying, writing, pairwise comparison and a seeded partial hash,
 * and the final equals, hashCode and toByteArray are built on these. equals checks size first and
 * treats two empty sequences as equal. It then compares the cached hashes before comparing bytes.
 */
package unnamed;

import java.io.IOException;

/**
 * An immutable sequence of bytes (protobuf's ByteString). Equal sequences hold the same bytes,
 * whatever their kind; the hash is computed once over all the bytes.
 */
public abstract class ByteSequence {
    public static final LiteralByteString EMPTY = new LiteralByteString(new byte[0]);

    private int hash;

    public abstract byte byteAt(int index);

    public abstract int size();

    public abstract ByteSequence substring(int beginIndex, int endIndex);

    public abstract void copyToArray(int count, byte[] target);

    public abstract void writeTo(ByteSink output) throws IOException;

    public abstract boolean equalsBytes(ByteSequence other);

    public abstract int partialHash(int hash, int length);

    public final byte[] toByteArray() {
        byte[] copy = new byte[size()];
        copyToArray(copy.length, copy);
        return copy;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ByteSequence)) return false;
        ByteSequence that = (ByteSequence) other;
        return size() == that.size() && (size() == 0 || hashCode() == that.hashCode() && equalsBytes(that));
    }

    @Override
    public final int hashCode() {
        int h = hash;
        if (h == 0) {
            // Seeds the hash with the size. A result of 0 is stored as 1, so that 0 keeps meaning
            // "not yet computed" and the work is not repeated.
            h = partialHash(size(), size());
            hash = h == 0 ? 1 : h;
        }
        return hash;
    }

    /** Checks 0 <= begin <= end <= size and returns the range's length. */
    public static int checkRange(int begin, int end, int size) {
        // The OR is negative exactly when one of the four values is, so one test covers a negative
        // begin or end, end before begin, and end past size. Begin 2, end 5, size 4 fails because
        // size - end is -1.
        if ((begin | end | end - begin | size - end) < 0) {
            throw new IndexOutOfBoundsException("Range [" + begin + ", " + end + ") out of bounds for size " + size);
        }
        return end - begin;
    }

    /**
     * Does no bounds checks; callers must already have checked both ranges.
     */
    public static boolean rangeEquals(int offset, int otherOffset, int length, byte[] bytes, byte[] otherBytes) {
        for (int i = 0; i < length; i++) {
            if (bytes[offset + i] != otherBytes[otherOffset + i]) return false;
        }
        return true;
    }
}
