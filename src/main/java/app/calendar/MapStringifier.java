/*
 * Abstract base with a merge hook, copyTo, and a helper that prints any map with its keys sorted.
 */
package app.calendar;

import java.util.Map;
import java.util.TreeMap;

/**
 * Base of the analytics value holders: each can merge its set fields into another of its kind and
 * print itself as a map.
 */
public abstract class MapStringifier {
    public abstract void copyTo(MapStringifier other);

    /**
     * Prints the entries ordered by key, e.g. "{action=open, value=0}".
     */
    public static String stringify(Map<?, ?> map) {
        TreeMap<String, Object> sorted = new TreeMap<String, Object>();
        // Keys are sorted as strings, so 10 comes before 2; keys that become equal as strings
        // collapse into one, and the later entry wins.
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            sorted.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        return sorted.toString();
    }
}
