package app.calendar;

import java.util.Map;

final class MapStringifier {
    /**
     * The entries as {key=value, ...}.
     */
    static String stringify(Map<?, ?> map) {
        return String.valueOf(map);
    }
}
