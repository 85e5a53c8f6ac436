// Stand-in for the device's calendar provider (authority "com.android.calendar"): calendars,
// events, reminders and instances kept in its own SQLite file; no accounts, no sync.
package app.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Serves content://com.android.calendar/{calendars,events,reminders}[/id] and
 * /instances/when/begin/end (each event that overlaps the range, as one instance). Registered by
 * the launcher and tests with Robolectric.setupContentProvider, as a device has it, so it is not
 * in the app's manifest.
 */
public final class DeviceCalendarProvider extends ContentProvider {
    private static final String AUTHORITY = "com.android.calendar";
    private static final String[] TABLES = {"calendars", "events", "reminders"};
    private static final int INSTANCES = 6;

    private static final String INSTANCES_TABLE = "(SELECT e._id AS _id, e._id AS event_id,"
            + " e.calendar_id AS calendar_id, e.dtstart AS begin, IFNULL(e.dtend, e.dtstart) AS end,"
            + " e.title AS title, e.description AS description, e.eventLocation AS eventLocation,"
            + " e.dtstart AS dtstart, e.dtend AS dtend, e.allDay AS allDay, e.eventColor AS eventColor,"
            + " e.eventTimezone AS eventTimezone, e.hasAlarm AS hasAlarm,"
            + " c.calendar_color AS calendar_color, c.calendar_displayName AS calendar_displayName,"
            + " c.visible AS visible"
            + " FROM events e LEFT JOIN calendars c ON e.calendar_id = c._id WHERE e.deleted = 0)";

    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Even codes are whole tables, odd codes one row; code / 2 is the index in TABLES.
        for (int i = 0; i < TABLES.length; i++) {
            matcher.addURI(AUTHORITY, TABLES[i], i * 2);
            matcher.addURI(AUTHORITY, TABLES[i] + "/#", i * 2 + 1);
        }
        matcher.addURI(AUTHORITY, "instances/when/#/#", INSTANCES);
    }

    private SQLiteOpenHelper helper;

    private static final class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, "device_calendar.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                    + " calendar_displayName TEXT, account_name TEXT, account_type TEXT,"
                    + " calendar_color INTEGER, visible INTEGER NOT NULL DEFAULT 1,"
                    + " calendar_access_level INTEGER, calendar_timezone TEXT,"
                    + " sync_events INTEGER NOT NULL DEFAULT 0, ownerAccount TEXT)");
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " calendar_id INTEGER NOT NULL, title TEXT, description TEXT, eventLocation TEXT,"
                    + " dtstart INTEGER, dtend INTEGER, allDay INTEGER NOT NULL DEFAULT 0,"
                    + " eventTimezone TEXT, eventColor INTEGER, hasAlarm INTEGER NOT NULL DEFAULT 0,"
                    + " deleted INTEGER NOT NULL DEFAULT 0)");
            db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " event_id INTEGER NOT NULL, minutes INTEGER, method INTEGER NOT NULL DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    private static int match(Uri uri) {
        int code = matcher.match(uri);
        if (code == UriMatcher.NO_MATCH)
            throw new IllegalArgumentException("Unknown URL " + uri);
        return code;
    }

    private static Uri tableUri(int code) {
        return Uri.parse("content://" + AUTHORITY + "/" + TABLES[code / 2]);
    }

    /**
     * Adds the row id of a one-row URI to the caller's selection.
     */
    private static String withId(Uri uri, int code, String selection) {
        if (code % 2 == 0)
            return selection;
        return TextUtils.isEmpty(selection) ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    /**
     * The values of the conditions the provider adds, ahead of the caller's selection arguments.
     */
    private static String[] withArgs(String[] selectionArgs, String... values) {
        String[] args = new String[values.length + (selectionArgs == null ? 0 : selectionArgs.length)];
        System.arraycopy(values, 0, args, 0, values.length);
        if (selectionArgs != null)
            System.arraycopy(selectionArgs, 0, args, values.length, selectionArgs.length);
        return args;
    }

    private static String[] withIdArgs(Uri uri, int code, String[] selectionArgs) {
        return code % 2 == 0 ? selectionArgs : withArgs(selectionArgs, String.valueOf(ContentUris.parseId(uri)));
    }

    /**
     * No calendar permission is checked here, whereas the platform calendar provider requires
     * READ_CALENDAR for reads and WRITE_CALENDAR for writes from its callers.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int code = match(uri);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        // Unlike the platform calendar provider, which expands a recurring event into one instance
        // per occurrence, this stub has no recurrence columns and yields each event once.
        if (code == INSTANCES) {
            // The range is inclusive at both ends: an instance that ends as the range begins counts.
            long begin = Long.parseLong(uri.getPathSegments().get(2));
            long end = Long.parseLong(uri.getPathSegments().get(3));
            builder.setTables(INSTANCES_TABLE);
            // The instances' times are computed columns without a type, so the bound text values are
            // read as numbers.
            builder.appendWhere("begin <= CAST(? AS INTEGER) AND end >= CAST(? AS INTEGER)");
            selectionArgs = withArgs(selectionArgs, String.valueOf(end), String.valueOf(begin));
        } else {
            builder.setTables(TABLES[code / 2]);
            if (code % 2 == 1)
                builder.appendWhere("_id=?");
            selectionArgs = withIdArgs(uri, code, selectionArgs);
        }
        return builder.query(helper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Null for every URI in this stub, while the platform calendar provider answers with MIME
        // types for its tables and rows.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = match(uri);
        if (code == INSTANCES || code % 2 == 1)
            throw new IllegalArgumentException("Cannot insert into " + uri);
        // Only the schema's NOT NULL calendar_id is enforced; the platform provider rejects an
        // event without dtstart, eventTimezone and either dtend or duration with
        // IllegalArgumentException.
        long id = helper.getWritableDatabase().insertOrThrow(TABLES[code / 2], null, values);
        getContext().getContentResolver().notifyChange(tableUri(code), null);
        return ContentUris.withAppendedId(tableUri(code), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int code = match(uri);
        if (code == INSTANCES)
            throw new IllegalArgumentException("Cannot update " + uri);
        int count = helper.getWritableDatabase().update(TABLES[code / 2], values, withId(uri, code, selection), withIdArgs(uri, code, selectionArgs));
        if (count > 0)
            getContext().getContentResolver().notifyChange(tableUri(code), null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = match(uri);
        if (code == INSTANCES)
            throw new IllegalArgumentException("Cannot delete " + uri);
        int count = helper.getWritableDatabase().delete(TABLES[code / 2], withId(uri, code, selection), withIdArgs(uri, code, selectionArgs));
        if (count > 0)
            getContext().getContentResolver().notifyChange(tableUri(code), null);
        return count;
    }
}
