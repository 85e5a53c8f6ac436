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

    /**
     * Rejects null. The no-argument constructor below leaves config null, which log() tolerates.
     */
    public LogHelper(LogConfig config) {
        if (config == null) {
            throw new NullPointerException("null reference");
        }
        this.config = config;
    }

    /**
     * Prefers the configured EventLogger. Otherwise it writes to android.util.Log under AppLog's
     * tag, and formats only when that priority is loggable.
     */
    public void log(int i, String str, Object obj, Object obj2, Object obj3) {
        EventLogger eventLogger = null;
        if (this.config != null) {
            eventLogger = this.config.logger;
        }
        if (eventLogger != null) {
            eventLogger.log(i, str, obj, obj2, obj3);
            return;
        }
        String str2 = AppLog.logger.tag;
        if (Log.isLoggable(str2, i)) {
            Log.println(i, str2, formatMessage(str, obj, obj2, obj3));
        }
    }

    LogHelper() {
    }

    /**
     * Upserts each LOCATIONS entry keyed by AdvertID: inactive entries are deleted, active ones
     * updated, or inserted when no row matched. Nothing runs in a transaction, so rows written
     * before a JSONException remain. The database is closed on every exit path.
     */
    public static void saveLocations(JSONObject jObjects) {
        SQLiteDatabase sQLiteDatabase = null;
        try {
            sQLiteDatabase = GeofenceDbHelper.getInstance().getWritableDatabase();
            JSONArray jSONArray = jObjects.getJSONArray("LOCATIONS");
            // One instance is reused; every field read below is overwritten for each entry.
            GeofenceLocation geofenceLocation = new GeofenceLocation();
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jObject = jSONArray.getJSONObject(i);
                // A missing or mistyped key throws JSONException, which ends the whole loop.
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
                    sQLiteDatabase.delete("table_geofencing_locations", "_id=" + geofenceLocation.id, null);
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
                    // update returns the number of rows changed; 0 means the id is new.
                    if (sQLiteDatabase.update("table_geofencing_locations", contentValues, "_id=" + geofenceLocation.id, null) == 0) {
                        sQLiteDatabase.insert("table_geofencing_locations", null, contentValues);
                    }
                }
            }
            // Reached only when every entry parsed.
            long currentTimeMillis = System.currentTimeMillis();
            sQLiteDatabase.delete("table_geofencing_locations", "locations_date_end<?", new String[]{String.valueOf(currentTimeMillis / 1000L)});
            if (sQLiteDatabase != null) {
                try {
                    sQLiteDatabase.close();
                } catch (Exception e) {
                }
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
            if (sQLiteDatabase != null) {
                try {
                    sQLiteDatabase.close();
                } catch (Exception e) {
                }
            }
        } catch (Throwable th) {
            if (sQLiteDatabase != null) {
                try {
                    sQLiteDatabase.close();
                } catch (Exception e) {
                }
            }
            // Failures other than JSONException propagate after the database is closed.
            throw th;
        }
    }

    /**
     * Column names must match those written by saveLocations.
     */
    public static void createLocationsTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE table_geofencing_locations (_id INTEGER PRIMARY KEY," +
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
        sQLiteDatabase.execSQL("CREATE INDEX locations_geo_index ON table_geofencing_locations(locations_longitude, locations_latitude);");
        sQLiteDatabase.execSQL("CREATE INDEX locations_active_index ON table_geofencing_locations(locations_active);");
        sQLiteDatabase.execSQL("CREATE INDEX locations_date_index ON table_geofencing_locations(locations_date_start, locations_date_end);");
    }

    /**
     * Null becomes an empty string, so formatMessage drops that part. A Throwable gives its class
     * and message without a stack trace.
     */
    private static String toLogString(Object obj) {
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
     * Empty or null parts are skipped together with their separator. ("Saved", 3, null, "x") gives
     * "Saved: 3, x", and (null, "a", "b", null) gives "a, b".
     */
    protected static String formatMessage(String str, Object obj, Object obj2, Object obj3) {
        if (str == null) {
            str = "";
        }
        String logString = toLogString(obj);
        String logString2 = toLogString(obj2);
        String logString3 = toLogString(obj3);
        StringBuilder stringBuilder = new StringBuilder();
        CharSequence charSequence2 = "";
        if (!TextUtils.isEmpty(str)) {
            stringBuilder.append(str);
            charSequence2 = ": ";
        }
        if (!TextUtils.isEmpty(logString)) {
            stringBuilder.append(charSequence2);
            stringBuilder.append(logString);
            charSequence2 = ", ";
        }
        if (!TextUtils.isEmpty(logString2)) {
            stringBuilder.append(charSequence2);
            stringBuilder.append(logString2);
            charSequence2 = ", ";
        }
        if (!TextUtils.isEmpty(logString3)) {
            stringBuilder.append(charSequence2);
            stringBuilder.append(logString3);
        }
        return stringBuilder.toString();
    }
}
