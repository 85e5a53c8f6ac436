/*
 * Holds string-keyed entries, printed through MapStringifier or copied with each key prefixed.
 */
package app.calendar;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class PrefixedMap {

    private HashMap entries = new HashMap();

    @Override
    public final String toString() {
        return MapStringifier.stringify(entries);
    }

    public final HashMap withPrefix(String prefix) {
        HashMap map = new HashMap();
        for (Map.Entry entry : (Set<Map.Entry>) entries.entrySet()) {
            // Keys must be Strings or the cast throws; prefix "p." maps key "x" to "p.x".
            map.put(prefix + ((String) entry.getKey()), entry.getValue());
        }
        return map;
    }
}
