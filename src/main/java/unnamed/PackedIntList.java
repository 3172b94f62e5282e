/*
 * A read view over a possibly larger int array; intAt checks the index against count rather than
 * ints.length, so slots past count throw.
 */
package unnamed;

/** Ints packed in one array; only the first count are live. */
public final class PackedIntList implements IntSequence {
    public int[] ints;
    public int count;

    public PackedIntList(int[] ints, int count) {
        this.ints = ints;
        this.count = count;
    }

    public int intAt(int index) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("Index:" + index + ", Size:" + count);
        }
        return ints[index];
    }
}
