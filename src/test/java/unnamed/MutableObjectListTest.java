/*
 * Exercises one MutableObjectList from a zero-capacity copy of the shared EMPTY list. Inserts at
 * the front, middle and end shift the elements. remove and set return the element they displace.
 * Every out-of-range index throws without changing the size. EMPTY refuses changes, and a copy
 * refuses a capacity below the current size.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import org.junit.Test;

public class MutableObjectListTest {
    @Test
    public void growsShiftsAndRefusesBadIndexesAndFrozenLists() {
        // The copy is a separate list that accepts changes, unlike EMPTY itself (see the end of
        // the test), so the adds below must grow it from nothing.
        MutableObjectList list = (MutableObjectList) MutableObjectList.EMPTY.copyWithCapacity(0);
        list.add("b");
        list.add("d");
        list.add(0, "a");
        list.add(2, "c");
        // Index 4 equals the size of the four-element list, so this appends instead of throwing.
        list.add(4, "e");
        assertEquals(Arrays.asList("a", "b", "c", "d", "e"), list);
        assertEquals("c", list.remove(2));
        assertEquals("d", list.set(2, "D"));
        assertEquals(Arrays.asList("a", "b", "D", "e"), list);

        // For the four-element list, 4 is one past the last index for get, add allows up to the
        // size so 5 is too far, and -1 is negative; each must throw and leave the size at 4.
        for (Runnable bad : new Runnable[] {() -> list.get(4), () -> list.add(5, "x"), () -> list.remove(-1)}) {
            try {
                bad.run();
                fail();
            } catch (IndexOutOfBoundsException expected) {
                assertEquals(4, list.size());
            }
        }
        try {
            list.get(7);
            fail();
        } catch (IndexOutOfBoundsException expected) {
            // The message puts the requested index and the current size in this exact format.
            assertEquals("Index:7, Size:4", expected.getMessage());
        }
        try {
            MutableObjectList.EMPTY.add("x");
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        try {
            // A capacity of 3 is below the list's size of 4.
            list.copyWithCapacity(3);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
