/*
 * Reads and writes the system calendar through a ContentResolver, picking the provider authority
 * by SDK level, and wraps a LogConfig in helper objects through small factories.
 * findGoogleCalendarName chooses a calendar id among the selected calendars, and insertEvent adds
 * an event plus a reminder. Both swallow every exception and return whatever they had gathered so
 * far.
 */
package app.calendar;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.util.TimeZone;

public final class CalendarHelper {
    Context context;
    Context appContext;

    /**
     * Stores the application context in both fields rather than the given one. A null context or a
     * null application context throws.
     */
    public CalendarHelper(Context ctx) {
        if (ctx == null) {
            throw new NullPointerException("null reference");
        }
        Context appContext = ctx.getApplicationContext();
        if (appContext == null) {
            throw new NullPointerException("Application context can't be null");
        } else {
            this.appContext = appContext;
            context = this.appContext;
            return;
        }

    }

    CalendarHelper() {
    }

    public static String findGoogleCalendarName(ContentResolver resolver) {
        String calendarId = null;
        Cursor cursor = null;
        try {
            String[] projection = new String[]{"", "displayName"};
            // Builds from SDK 8 onward use the com.android.calendar authority.
            Uri uri = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) ? Uri
                    .parse("content://com.android.calendar/calendars") : Uri
                    .parse("content://calendar/calendars");
            cursor = resolver.query(uri, projection, "selected=1", null, null);
            // Keeps each row's first column and stops at the first display name containing
            // "@gmail". With no match the last row's id wins, and with no rows the result is null.
            do {
                if (!cursor.moveToNext())
                    break;
                calendarId = cursor.getString(0);
            } while (!cursor.getString(1).contains("@gmail"));
            return calendarId;
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Reached only after an exception, such as a null cursor, and returns any id read before
        // it.
        return calendarId;
    }

    public static Uri insertEvent(ContentResolver resolver, String calendarId, String title, String description, long dtstart, long dtend) {
        Uri insertedUri = null;
        try {
            ContentValues values = new ContentValues();
            values.put("calendar_id", calendarId);
            values.put("title", title);
            values.put("description", description);
            values.put("eventLocation", "@home");
            values.put("dtstart", Long.valueOf(dtstart));
            values.put("dtend", Long.valueOf(dtend));
            values.put("hasAlarm", Integer.valueOf(1));
            values.put("eventTimezone", TimeZone.getDefault().getID());
            // ContentValues keeps the last value put for each key, so this replaces the location
            // set above.
            values.put("eventLocation", "");
            Uri eventsUri = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) ? Uri
                    .parse("content://com.android.calendar/events") : Uri
                    .parse("content://calendar/events");
            Uri remindersUri = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) ? Uri
                    .parse("content://com.android.calendar/reminders") : Uri
                    .parse("content://calendar/reminders");
            insertedUri = resolver.insert(eventsUri, values);
            ContentValues contentValues = new ContentValues();
            // The event id comes from the returned Uri's last path segment. A null Uri throws
            // here, so the reminder is skipped and null is returned.
            contentValues.put("event_id", Long.valueOf(Long.parseLong(insertedUri
                    .getLastPathSegment())));
            contentValues.put("method", Integer.valueOf(1));
            contentValues.put("minutes", Integer.valueOf(60));
            resolver.insert(remindersUri, contentValues);
        } catch (Exception e) {
        }
        return insertedUri;
    }

    /**
     * Each factory returns a new object built over the config. Only createSession also needs this
     * instance.
     */
    public static ViewBinder createBinding(LogConfig config) {
        return new ViewBinder(config);
    }

    protected static ViewHolderFactory createAdapter(LogConfig config) {
        return new ViewHolderFactory(config);
    }

    protected static ActionHolder createHolder(LogConfig config) {
        return new ActionHolder(config);
    }

    public static LoaderFactory createLoader(LogConfig config) {
        return new LoaderFactory(config);
    }

    public static SelectorFactory createSelector(LogConfig config) {
        return new SelectorFactory(config);
    }

    final MessageHost createSession(LogConfig config) {
        return new MessageHost(config, this);
    }
}
