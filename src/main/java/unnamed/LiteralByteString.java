/*
 * A byte sequence backed by one whole array, which is kept without copying, so later changes to
 * the caller's array show through. Sub-ranges become bounded views over that same array.
 * Comparison takes fast paths for literal and bounded peers and hands any other sequence type back
 * to the other side.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

public final class LiteralByteString extends LeafByteSequence {
    public final byte[] bytes;

    public LiteralByteString(byte[] bytes) {
        Objects.requireNonNull(bytes);
        this.bytes = bytes;
    }

    @Override
    public final byte byteAt(int index) {
        return this.bytes[index];
    }

    @Override
    public final int size() {
        return this.bytes.length;
    }

    @Override
    public final LeafByteSequence substring(int beginIndex, int endIndex) {
        byte[] data = this.bytes;
        int length = ByteSequence.checkRange(beginIndex, endIndex, data.length);
        // A zero length gives the shared EMPTY instance. Any other length gives a view that shares
        // this array from beginIndex onward.
        return length == 0 ? ByteSequence.EMPTY : new BoundedByteSequence(data, beginIndex, length);
    }

    @Override
    public final void copyToArray(int count, byte[] target) {
        // Copies the first count bytes into target starting at index 0. If count is larger than
        // either array, arraycopy throws.
        System.arraycopy(this.bytes, 0, target, 0, count);
    }

    @Override
    public final void writeTo(ByteSink output) throws IOException {
        byte[] data = this.bytes;
        output.write(data, 0, data.length);
    }

    @Override
    public final boolean equalsBytes(ByteSequence other) {
        boolean isLiteral = other instanceof LiteralByteString;
        byte[] data = this.bytes;
        if (isLiteral) {
            return Arrays.equals(data, ((LiteralByteString) other).bytes);
        }
        boolean isBounded = other instanceof BoundedByteSequence;
        if (isBounded) {
            BoundedByteSequence bounded = (BoundedByteSequence) other;
            int otherLength = bounded.length;
            int length = data.length;
            // A bounded peer shorter than this array causes an exception instead of a false
            // result.
            if (length > otherLength) {
                throw new IllegalArgumentException("Length too large: " + length + length);
            }
            if (length > otherLength) {
                throw new IllegalArgumentException("Ran off end of other: 0, " + length + ", " + otherLength);
            }
            if (isLiteral) {
                return ByteSequence.rangeEquals(0, 0, length, data, ((LiteralByteString) other).bytes);
            }
            if (isBounded) {
                // Compares the whole of this array with the same number of bytes in the view,
                // starting at the view's offset.
                return ByteSequence.rangeEquals(0, bounded.offset, length, data, bounded.bytes);
            }
            return other.substring(0, length).equals(substring(0, length));
        }
        // Any other sequence type decides equality itself, with this literal passed as the
        // argument.
        return other.equalsBytes(this);
    }

    @Override
    public final int partialHash(int hash, int length) {
        // Continues a running hash over the first length bytes, starting from the supplied hash
        // value.
        return ByteHashing.hashRange(hash, 0, length, this.bytes);
    }
}
