/*
 * Builds spinner entries, one per platform zone id, each labelled with its GMT offset at the
 * instant given to the constructor. The constructor leaves the list empty until refresh runs.
 * refresh clears both the adapter and the static map and refills them together, so the map always
 * matches the adapter refreshed last.
 */
package app.calendar;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The time zones a location can take: the platform's zone ids. Each item shows its offset at the
 * given time. timeZoneMap holds the same entries by id.
 */
final class TimeZoneAdapter extends ArrayAdapter<TimeZoneAdapter.TimeZoneEntry> {
    /**
     * Static, so every adapter shares this map, and each refresh clears it for all of them.
     */
    static Map<String, TimeZoneEntry> timeZoneMap = new HashMap<String, TimeZoneEntry>();

    private final long now;

    TimeZoneAdapter(Context context, String currentId, long now) {
        super(context, android.R.layout.simple_spinner_item);
        this.now = now;
    }

    void refresh() {
        clear();
        timeZoneMap.clear();
        for (String id : TimeZone.getAvailableIDs())
            addZone(id);
    }

    private void addZone(String id) {
        // getOffset includes any daylight saving in force at now, and integer division drops
        // leftover milliseconds. For example, 19,800,000 ms gives 330 minutes, shown as
        // (GMT+05:30).
        int minutes = TimeZone.getTimeZone(id).getOffset(this.now) / 60000;
        String label = String.format(Locale.US, "(GMT%s%02d:%02d) %s",
                minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60, id);
        TimeZoneEntry entry = new TimeZoneEntry(id, label);
        timeZoneMap.put(id, entry);
        add(entry);
    }

    static final class TimeZoneEntry {
        final String id;
        private final String label;

        TimeZoneEntry(String id, String label) {
            this.id = id;
            this.label = label;
        }

        @Override
        public String toString() {
            return this.label;
        }
    }
}
