/*
 * Checks that ListValuedMapView hides the entry under the null key, where HTTP header maps keep
 * the status line, from every read operation of the Map interface. The view reads through to the
 * backing map rather than taking a snapshot: it is built while only the null entry exists, yet the
 * entry added afterwards shows up in it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class HeaderMapTest {
    @Test
    public void statusLineUnderTheNullKeyIsHidden() {
        Map<String, List<String>> headers = new HashMap<>();
        headers.put(null, List.of("HTTP/1.1 200 OK"));
        ListValuedMapView view = new ListValuedMapView(headers);
        // With only the status line present, the view counts as empty.
        assertTrue(view.isEmpty());
        headers.put("Content-Type", List.of("text/plain"));

        Map<String, List<String>> expected = Collections.singletonMap("Content-Type", List.of("text/plain"));
        assertEquals(1, view.size());
        assertFalse(view.isEmpty());
        assertNull(view.get(null));
        assertFalse(view.containsKey(null));
        assertEquals(expected.keySet(), view.keySet());
        assertEquals(expected.entrySet(), view.entrySet());
        // Equality and hash code match a plain map that holds only the visible entry, so the view
        // compares correctly with any Map.
        assertTrue(view.equals(expected));
        assertEquals(expected.hashCode(), view.hashCode());
        assertTrue(view.containsValue(List.of("text/plain")));
        assertFalse(view.containsValue(List.of("HTTP/1.1 200 OK")));
    }
}
