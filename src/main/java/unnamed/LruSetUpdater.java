/*
 * Function object with two behaviours chosen by kind. Kind 0 updates preferences that group
 * session strings into sets: it tracks the last recorded session and a running count, and it
 * evicts the lexicographically smallest stored string once the count reaches the cap of 30. Kind 1
 * wraps a callback: it caches successful results in a map under a session key before forwarding
 * them. The three Object fields are reinterpreted according to kind.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LruSetUpdater implements Function1 {
    /**
     * 0 comes from the four-argument constructor (preference update), 1 from the three-argument
     * one (result caching).
     */
    public final int kind;
    public final Object first;
    public final Serializable second;
    public final Object third;

    public LruSetUpdater(Function1 first, LinkedHashMap map, Object session) {
        kind = 1;
        this.first = first;
        second = map;
        third = session;
    }

    public LruSetUpdater(SetIndexStore owner, String session, String groupName, PrefKey targetKey) {
        kind = 0;
        this.first = session;
        this.second = groupName;
        this.third = targetKey;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (this.kind) {
            case 0: {
                String session = (String) this.first;
                String groupName = (String) this.second;
                PrefKey targetKey = (PrefKey) this.third;
                // Kind 0 expects the mutable preferences as its argument and returns null.
                MutablePrefs prefs = (MutablePrefs) argument;
                PrefKey countKey = SetIndexStore.countKey;
                PrefKey lastValueKey = SetIndexStore.lastValueKey;
                Long zero = 0L;
                // Same session as the last one recorded: the count is untouched, and the session
                // only moves when the set now holding it belongs to a key named differently from
                // groupName.
                if (((String) ResultUtils.getOrDefault(prefs, lastValueKey, "")).equals(session)) {
                    PrefKey currentKey = SetIndexStore.findKeyContaining(prefs, session);
                    if (currentKey != null && !currentKey.name.equals(groupName)) {
                        PrefKey previousKey = SetIndexStore.findKeyContaining(prefs, session);
                        if (previousKey != null) {
                            // Copy before editing so the stored set is not changed in place; an
                            // emptied set removes its key instead of being stored empty.
                            HashSet previousSet = new HashSet((Collection) ResultUtils.getOrDefault(prefs, previousKey, new HashSet()));
                            previousSet.remove(session);
                            if (previousSet.isEmpty()) {
                                prefs.ensureMutable();
                                prefs.map.remove(previousKey);
                            } else {
                                prefs.set(previousKey, previousSet);
                            }
                        }
                        HashSet targetSet = new HashSet((Collection) ResultUtils.getOrDefault(prefs, targetKey, new HashSet()));
                        targetSet.add(session);
                        prefs.set(targetKey, targetSet);
                    }
                } else {
                    // New session: count is the number recorded so far, 0 when absent.
                    long count = ((Long) ResultUtils.getOrDefault(prefs, countKey, zero)).longValue();
                    long updatedCount = count;
                    // At the cap, drop the lexicographically smallest value from the set holding it.
                    if (count + 1 == 30) {
                        long currentCount = ((Long) ResultUtils.getOrDefault(prefs, countKey, zero)).longValue();
                        Set oldestSessions = new HashSet();
                        String oldestKeyName = "";
                        String oldestDate = null;
                        // Scans every Set-valued preference, not only group sets; on equal strings
                        // the first one found is kept.
                        for (Map.Entry entry : (Set<Map.Entry>) prefs.asMap().entrySet()) {
                            Object value = entry.getValue();
                            if (value instanceof Set) {
                                Set sessions = (Set) value;
                                for (String validDate : (Set<String>) sessions) {
                                    if (oldestDate == null || oldestDate.compareTo(validDate) > 0) {
                                        oldestDate = validDate;
                                        oldestKeyName = ((PrefKey) entry.getKey()).name;
                                        oldestSessions = sessions;
                                    }
                                }
                            }
                        }
                        Set remainingSessions = new HashSet(oldestSessions);
                        remainingSessions.remove(oldestDate);
                        // The evicted string's set is written back even when it is now empty.
                        prefs.set(new PrefKey(oldestKeyName), remainingSessions);
                        // Example: count 29 meets the cap, one string is evicted and updatedCount
                        // becomes 28, so the final write stores 29 again and the count never
                        // passes 29.
                        updatedCount = currentCount - 1;
                        prefs.set(countKey, updatedCount);
                    }
                    HashSet targetSet = new HashSet((Collection) ResultUtils.getOrDefault(prefs, targetKey, new HashSet()));
                    targetSet.add(session);
                    prefs.set(targetKey, targetSet);
                    // Below the cap, e.g. count 5, this stores 6.
                    prefs.set(countKey, updatedCount + 1);
                    prefs.set(lastValueKey, session);
                }
                return null;
            }
            default: {
                // Kind 1: a successful result is cached under session before the callback sees it,
                // while a failure is passed on without caching.
                Function1 function = (Function1) this.first;
                Map map = (LinkedHashMap) this.second;
                Object session = this.third;
                ResultWrapper result = (ResultWrapper) argument;
                Object resultValue = result.value;
                // A Result.Failure marks a failed kotlin Result, so only successful values are
                // cast and stored.
                PlaybackResult resultOrNull = (PlaybackResult) ((resultValue instanceof Result.Failure) ? null : resultValue);
                if (resultOrNull != null) {
                    map.put(session, resultOrNull);
                }
                function.invoke(result);
                return Unit.INSTANCE;
            }
        }
    }
}
