/*
 * An instance logs through its config's EventLogger when one is set; otherwise it uses
 * android.util.Log under AppLog's tag, with formatMessage joining the message and up to three
 * arguments. Separately, static helpers manage geofence locations. saveLocations syncs locations
 * from a JSON payload into table_geofencing_locations and then drops expired rows.
 * createLocationsTable creates that table's schema and indexes.
 */
package app.calendar;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogHelper {
    public LogConfig config;

    public LogHelper(LogConfig config) {
        // Rejects null early so log() can rely on a config; only the package-private no-arg
        // constructor leaves the field null.
        if (config == null) {
            throw new NullPointerException("null reference");
        }
        this.config = config;
    }

    public void log(int priority, String message, Object arg1, Object arg2, Object arg3) {
        EventLogger eventLogger = null;
        // The field is public and can also be null after the no-arg constructor, so it is checked
        // here.
        if (this.config != null) {
            eventLogger = this.config.logger;
        }
        if (eventLogger != null) {
            eventLogger.log(priority, message, arg1, arg2, arg3);
            return;
        }
        String tag = AppLog.logger.tag;
        // Android's per-tag log level decides whether the message is built at all, so formatting
        // costs nothing when that level is off.
        if (Log.isLoggable(tag, priority)) {
            Log.println(priority, tag, formatMessage(message, arg1, arg2, arg3));
        }
    }

    LogHelper() {
    }

    /**
     * Reads the LOCATIONS array. A missing key or field throws JSONException, which is printed and
     * ends the sync, keeping rows already written. The database is closed on every path, and other
     * throwables are rethrown after closing.
     */
    public static void saveLocations(JSONObject jObjects) {
        SQLiteDatabase db = null;
        try {
            db = GeofenceDbHelper.getInstance().getWritableDatabase();
            JSONArray locations = jObjects.getJSONArray("LOCATIONS");
            // One object is reused for every entry, and every field is overwritten before use, so
            // nothing carries across iterations.
            GeofenceLocation geofenceLocation = new GeofenceLocation();
            for (int i = 0; i < locations.length(); i++) {
                JSONObject jObject = locations.getJSONObject(i);
                geofenceLocation.id = jObject.getInt("AdvertID");
                geofenceLocation.name = jObject.getString("name");
                geofenceLocation.active = jObject.getBoolean("active");
                geofenceLocation.address = jObject.getString("address");
                geofenceLocation.longitude = jObject.getDouble("longitude");
                geofenceLocation.latitude = jObject.getDouble("latitude");
                geofenceLocation.dateStart = jObject.getInt("dateStart");
                geofenceLocation.dateEnd = jObject.getInt("dateEnd");
                geofenceLocation.schedule = jObject.getInt("schedule");
                geofenceLocation.maximum = jObject.getInt("maximum");
                geofenceLocation.message = jObject.getString("message");
                // Inactive locations are removed, active ones updated or inserted
                if (!geofenceLocation.active) {
                    db.delete("table_geofencing_locations", "_id=" + geofenceLocation.id, null);
                } else {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_id", Integer.valueOf(geofenceLocation.id));
                    contentValues.put("locations_name", geofenceLocation.name);
                    contentValues.put("locations_active", Boolean.valueOf(geofenceLocation.active));
                    contentValues.put("locations_latitude", Double.valueOf(geofenceLocation.latitude));
                    contentValues.put("locations_longitude", Double.valueOf(geofenceLocation.longitude));
                    contentValues.put("locations_address", geofenceLocation.address);
                    contentValues.put("locations_date_start", Integer.valueOf(geofenceLocation.dateStart));
                    contentValues.put("locations_date_end", Integer.valueOf(geofenceLocation.dateEnd));
                    contentValues.put("locations_schedule", Integer.valueOf(geofenceLocation.schedule));
                    contentValues.put("locations_show_max", Integer.valueOf(geofenceLocation.maximum));
                    contentValues.put("locations_message", geofenceLocation.message);
                    // Upsert: update the row with this _id, and insert only when no row matched.
                    if (db.update("table_geofencing_locations", contentValues, "_id=" + geofenceLocation.id, null) == 0) {
                        db.insert("table_geofencing_locations", null, contentValues);
                    }
                }
            }
            long currentTimeMillis = System.currentTimeMillis();
            // End dates are compared in seconds, so the current millis are divided by 1000; for
            // example, 12,345 ms gives 12. Every row whose end is earlier is deleted.
            db.delete("table_geofencing_locations", "locations_date_end<?", new String[]{String.valueOf(currentTimeMillis / 1000L)});
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                }
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                }
            }
        } catch (Throwable th) {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                }
            }
            throw th;
        }
    }

    public static void createLocationsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE table_geofencing_locations (_id INTEGER PRIMARY KEY," +
                "locations_name TEXT COLLATE NOCASE," +
                "locations_active INTEGER," +
                "locations_latitude REAL," +
                "locations_longitude REAL," +
                "locations_address STRING," +
                "locations_date_start INTEGER," +
                "locations_date_end INTEGER," +
                "locations_schedule INTEGER," +
                "locations_show_max INTEGER," +
                "locations_message TEXT," +
                "locations_show_count INTEGER," +
                "locations_show_last_date INTEGER," +
                "locations_reserved_string_1 TEXT," +
                "locations_reserved_string_2 TEXT," +
                "locations_reserved_integer_1 INTEGER," +
                "locations_reserved_integer_2 INTEGER," +
                "locations_reserved_real_1 REAL," +
                "locations_reserved_real_2 REAL" +
                ");");
        // These indexes cover coordinate lookups, the active flag and date-range filtering.
        db.execSQL("CREATE INDEX locations_geo_index ON table_geofencing_locations(locations_longitude, locations_latitude);");
        db.execSQL("CREATE INDEX locations_active_index ON table_geofencing_locations(locations_active);");
        db.execSQL("CREATE INDEX locations_date_index ON table_geofencing_locations(locations_date_start, locations_date_end);");
    }

    private static String toLogString(Object obj) {
        // Null becomes an empty string, which formatMessage then skips.
        if (obj == null) {
            return "";
        }
        if (obj instanceof String) {
            return (String) obj;
        }
        if (obj instanceof Boolean) {
            if (obj == Boolean.TRUE) {
                return "true";
            }
            return "false";
        } else if (obj instanceof Throwable) {
            return ((Throwable) obj).toString();
        } else {
            return obj.toString();
        }
    }

    /**
     * Joins only the non-empty parts: the message, then ': ' before the first argument and ', '
     * between later ones. Example: ("saved", 3, null, true) gives "saved: 3, true", and (null, 3,
     * null, true) gives "3, true".
     */
    protected static String formatMessage(String message, Object arg1, Object arg2, Object arg3) {
        if (message == null) {
            message = "";
        }
        String logString = toLogString(arg1);
        String logString2 = toLogString(arg2);
        String logString3 = toLogString(arg3);
        StringBuilder stringBuilder = new StringBuilder();
        CharSequence separator = "";
        if (!TextUtils.isEmpty(message)) {
            stringBuilder.append(message);
            separator = ": ";
        }
        if (!TextUtils.isEmpty(logString)) {
            stringBuilder.append(separator);
            stringBuilder.append(logString);
            separator = ", ";
        }
        if (!TextUtils.isEmpty(logString2)) {
            stringBuilder.append(separator);
            stringBuilder.append(logString2);
            separator = ", ";
        }
        if (!TextUtils.isEmpty(logString3)) {
            stringBuilder.append(separator);
            stringBuilder.append(logString3);
        }
        return stringBuilder.toString();
    }
}
