package app.calendar;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Fills in the elevation of stored locations that have none yet.
 */
final class ElevationUpdater implements Runnable {
    private final SQLiteDatabase database;

    ElevationUpdater(SQLiteDatabase db) {
        database = db;
    }

    @Override
    public final void run() {
        SQLiteDatabase _db = database;
        if (_db == null) return;
        Cursor cursor = null;
        try {
            String[] str = new String[]{"", "locations_latitude", "locations_longitude"};
            cursor = _db.query("table_locations", str,
                            "locations_elevation IS NULL OR locations_elevation = ''", null, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    int id = cursor.getInt(cursor.getColumnIndex(""));
                    float lat = cursor.getFloat(cursor.getColumnIndex("locations_latitude"));
                    float lon = cursor.getFloat(cursor.getColumnIndex("locations_longitude"));
                    Float elevation = BackupRestoreHelper.elevationAt(lat, lon);
                    if (elevation != null) {
                        // Locale.US keeps the decimal separator a dot, so 12.5 is written as
                        // '12.500000' whatever the device locale.
                        String query = String.format(java.util.Locale.US, "UPDATE `table_locations` SET " +
                                "`locations_elevation`='%f' WHERE _id='%d';", elevation, id);
                        try {
                            _db.execSQL(query);
                        } catch (Exception e) {
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) cursor.close();
        }
        try {
            _db.releaseReference();
        } catch (Exception e) {
        }
    }
}
