/*
 * A static helper whose createEvent looks up the visible calendar with the lowest id and inserts a
 * zero-length event into it.
 */
package app.calendar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * Adds events to the device's calendar through its calendar provider.
 */
public final class CalendarHelper2 {
    private CalendarHelper2() {
    }

    /**
     * Adds an event at start (UTC millis) titled title at location to the device's first visible
     * calendar; nothing when the device has none.
     */
    public static void createEvent(Context context, long start, String location, String title) {
        // Sorting by _ID makes the first row the visible calendar with the smallest id.
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[] { CalendarContract.Calendars._ID }, CalendarContract.Calendars.VISIBLE + "=?",
                new String[] { "1" }, CalendarContract.Calendars._ID);
        // A null cursor means the query could not run, so nothing is inserted.
        if (cursor == null)
            return;
        // calendarId stays -1 when no visible calendar exists, and the check below then returns.
        long calendarId = -1;
        if (cursor.moveToFirst())
            calendarId = cursor.getLong(0);
        cursor.close();
        if (calendarId < 0)
            return;
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.EVENT_LOCATION, location);
        values.put(CalendarContract.Events.DTSTART, start);
        // DTEND equals DTSTART, so the event has no duration.
        values.put(CalendarContract.Events.DTEND, start);
        // The calendar provider requires a time zone on inserted events, so the device's default
        // zone is used.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // The returned URI is dropped, so the caller cannot learn the new event's id.
        context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
    }
}
