/*
 * Views length bytes of a shared array, starting at offset. Substrings are new views on the same
 * array with offsets added, so no bytes are copied; if the array changes later, the cached hash no
 * longer matches the bytes.
 */
package unnamed;

import java.io.IOException;

/** A byte sequence over a range of an array, shared without a copy. */
public final class BoundedByteSequence extends LeafByteSequence {
    public final byte[] bytes;
    public final int offset;
    public final int length;

    public BoundedByteSequence(byte[] bytes, int offset, int length) {
        // An offset plus length that overflows goes negative, and checkRange rejects it like any
        // other out-of-bounds range.
        checkRange(offset, offset + length, bytes.length);
        this.bytes = bytes;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public byte byteAt(int index) {
        // Rejects any index outside 0 to length - 1, before the offset is added.
        checkRange(index, index + 1, length);
        return bytes[offset + index];
    }

    @Override
    public int size() {
        return length;
    }

    @Override
    public LeafByteSequence substring(int beginIndex, int endIndex) {
        int size = checkRange(beginIndex, endIndex, length);
        // With offset 4, substring(2, 5) gives a view at offset 6 of size 3; an empty range
        // returns the shared EMPTY.
        return size == 0 ? EMPTY : new BoundedByteSequence(bytes, offset + beginIndex, size);
    }

    @Override
    public void copyToArray(int count, byte[] target) {
        // Copies the first count bytes of this view to the start of target; System.arraycopy
        // throws if either side is too short.
        System.arraycopy(bytes, offset, target, 0, count);
    }

    @Override
    public void writeTo(ByteSink output) throws IOException {
        output.write(bytes, offset, length);
    }

    @Override
    public boolean equalsBytes(ByteSequence other) {
        if (other instanceof BoundedByteSequence) {
            BoundedByteSequence that = (BoundedByteSequence) other;
            return length == that.length && rangeEquals(offset, that.offset, length, bytes, that.bytes);
        }
        // Any other kind is asked to compare itself against this view.
        return other.equalsBytes(this);
    }

    @Override
    public int partialHash(int hash, int length) {
        // Hashes the given number of bytes from this view's start, not the whole backing array.
        return ByteHashing.hashRange(hash, offset, length, bytes);
    }
}
