/*
 * A cursor over a byte array: reads advance position, and limit caps where position may be set;
 * limit starts at the array length.
 */
package unnamed;

import java.nio.charset.Charset;

/** A byte array read front to back, big-endian, up to its limit. */
public final class ParsableByteArray {
    public byte[] data;
    public int position;
    public int limit;

    public ParsableByteArray(int length) {
        this(new byte[length]);
    }

    public ParsableByteArray(byte[] data) {
        this.data = data;
        this.limit = data.length;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public void setPosition(int position) {
        if (position < 0 || position > limit) {
            throw new IllegalArgumentException();
        }
        this.position = position;
    }

    public void setLimit(int limit) {
        if (limit < 0 || limit > data.length) {
            throw new IllegalArgumentException();
        }
        this.limit = limit;
    }

    public void skipBytes(int count) {
        setPosition(position + count);
    }

    public int readUnsignedByte() {
        // Masking with 255 turns a signed byte such as -1 into the range 0..255, here 255; the
        // read checks only the array bounds, not limit.
        return data[position++] & 255;
    }

    public int readUnsignedShort() {
        // Big-endian: bytes 0x01 0x02 give 258, because operands evaluate left to right and the
        // first byte read becomes the high one.
        return readUnsignedByte() << 8 | readUnsignedByte();
    }

    public int readUnsignedInt24() {
        return readUnsignedShort() << 8 | readUnsignedByte();
    }

    /** Four bytes of seven bits each, as in ID3 tag sizes. */
    public int readSynchSafeInt() {
        // Each byte adds seven bits at shifts 21, 14, 7 and 0, so bytes 0 0 2 1 give 257.
        return readUnsignedByte() << 21 | readUnsignedByte() << 14 | readUnsignedByte() << 7 | readUnsignedByte();
    }

    public String readString(int length, Charset charset) {
        String text = new String(data, position, length, charset);
        position += length;
        return text;
    }
}
