package app.calendar;

import android.net.Uri;
import android.provider.CalendarContract;

/**
 * Column names of the calendar provider's calendars table.
 */
final class CalendarColumnNames {
    static final Uri CONTENT_URI = CalendarContract.Calendars.CONTENT_URI;
    static final String ACCOUNT_NAME = CalendarContract.Calendars.ACCOUNT_NAME;
    static final String ACCOUNT_TYPE = CalendarContract.Calendars.ACCOUNT_TYPE;
    static final String DISPLAY_NAME = CalendarContract.Calendars.CALENDAR_DISPLAY_NAME;
    static final String CALENDAR_COLOR = CalendarContract.Calendars.CALENDAR_COLOR;
    static final String ACCESS_LEVEL = CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL;
    static final String VISIBLE = CalendarContract.Calendars.VISIBLE;
    static final String TIME_ZONE = CalendarContract.Calendars.CALENDAR_TIME_ZONE;
    /** The calendars table's column before Android 4.0; CalendarContract has none by this name. */
    static final String SELECTED = "selected";
}
