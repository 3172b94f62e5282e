/*
 * Drives LruSetUpdater against an in-memory MutablePrefs to check how it stores day strings per
 * user agent. Each store call formats a day number into a two-digit day string and records it
 * under a PrefKey for the user agent. The test then inspects the raw map, including the count and
 * last-value entries under the SetIndexStore keys.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Set;
import org.junit.Test;

public class HeartbeatStorageTest {
    private static void store(MutablePrefs prefs, int day, String userAgent) {
        new LruSetUpdater(null, String.format("2024-01-%02d", day), userAgent, new PrefKey(userAgent)).invoke(prefs);
    }

    @Test
    public void datesMoveToTheLatestUserAgentAndTheOldestIsDroppedAtThirty() {
        MutablePrefs prefs = new MutablePrefs();
        store(prefs, 1, "ua-a");
        assertEquals(Set.of("2024-01-01"), prefs.map.get(new PrefKey("ua-a")));
        // Storing the same day under a new user agent moves it: the old key disappears and the
        // count stays at 1 rather than 2.
        store(prefs, 1, "ua-b");
        assertFalse(prefs.map.containsKey(new PrefKey("ua-a")));
        assertEquals(Set.of("2024-01-01"), prefs.map.get(new PrefKey("ua-b")));
        assertEquals(1L, prefs.map.get(SetIndexStore.countKey));

        // Days 2 to 30 make 30 distinct days in all, but the count holds at 29. When day 30
        // arrives, the oldest, day 1, is dropped.
        for (int day = 2; day <= 30; day++) store(prefs, day, "ua-b");
        Set dates = (Set) prefs.map.get(new PrefKey("ua-b"));
        assertEquals(29, dates.size());
        assertFalse(dates.contains("2024-01-01"));
        assertTrue(dates.contains("2024-01-30"));
        assertEquals(29L, prefs.map.get(SetIndexStore.countKey));
        assertEquals("2024-01-30", prefs.map.get(SetIndexStore.lastValueKey));
    }
}
