/*
 * A read-only list view that turns each stored int into a ResultCode when it is read, without
 * copying anything. Values with no matching code read as UNKNOWN. Reading the size or an element
 * requires the source to be a PackedIntList.
 */
package unnamed;

import java.util.AbstractList;

public final class MappedList extends AbstractList
{
    public final IntSequence source;
    public final ValueConverter converter;

    public MappedList(IntSequence source, ValueConverter converter)
    {
        this.source = source;
        this.converter = converter;
    }

    @Override
    public final Object get(int index)
    {
        int value = ((PackedIntList) this.source).intAt(index);
        ((CodeConverter) this.converter).getClass();
        ResultCode code = ResultCode.fromValue(value);
        return code == null ? ResultCode.UNKNOWN : code;
    }

    @Override
    public final int size()
    {
        return ((PackedIntList) this.source).count;
    }
}
