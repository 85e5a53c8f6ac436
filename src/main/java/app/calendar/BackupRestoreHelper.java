/*
 * Works on the locations database in two ways. It reads and writes rows of table_locations through
 * the application's LocationsDbHelper. It also copies the whole hebdate.db file between the app's
 * databases folder and a backup folder under the storage directory. backup and restore both close
 * the helper before copying, and its next use reopens the file. elevationAt asks PlaceResolver
 * over the network and reports any failure as null.
 */
package app.calendar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Rows of table_locations in and out, the copy of hebdate.db kept at <storage dir>/backup, and
 * the elevation look-up.
 */
final class BackupRestoreHelper
{
	/**
	 * Runs at startup, before the locations helper exists. Without force the backup is copied in
	 * only when the app has no hebdate.db yet, so a reinstall gets its saved locations back.
	 */
	static void setup(Context context, boolean force) {
		// The result of restore is dropped; nothing else happens at setup.
		restore(context, force);
	}

	/**
	 * Returns the new row's _id, or -1 when the insert fails.
	 */
	static int insertLocation(SQLiteDatabase db, String name, int type, float latitude, float longitude,
			float elevation, String timeZone, int candleLighting, int dstType, int startWhich, int startDay,
			int startMonth, int endWhich, int endDay, int endMonth) {
		// The reserved columns are not set here, so such a row reads back through loadLocation
		// with countryId 0 and regionId null.
		ContentValues values = new ContentValues();
		values.put("locations_name", name);
		values.put("locations_type", type);
		values.put("locations_latitude", latitude);
		values.put("locations_longitude", longitude);
		values.put("locations_elevation", elevation);
		values.put("locations_time_zone", timeZone);
		values.put("locations_candle_lighting", candleLighting);
		values.put("locations_dst_type", dstType);
		values.put("locations_start_which", startWhich);
		values.put("locations_start_day", startDay);
		values.put("locations_start_month", startMonth);
		values.put("locations_end_which", endWhich);
		values.put("locations_end_day", endDay);
		values.put("locations_end_month", endMonth);
		// insert gives the rowid as a long, or -1; the int cast is exact for ids below 2^31.
		return (int)db.insert("table_locations", null, values);
	}

	/**
	 * The row with this _id, or null when there is none. The database stays open: it is the
	 * helper's shared one, which callers may still be reading.
	 */
	static Location loadLocation(int id) {
		Location location = null;
		SQLiteDatabase db = MainApplication.getLocationsDbHelper().getReadableDatabase();
		Cursor cursor = db.query("table_locations", null, "_id=?", new String[] { String.valueOf(id) }, null, null, null);
		// With no matching row, location stays null; only the first row is read.
		if (cursor.moveToFirst()) {
			location = new Location();
			// Columns are found by name, so their order in the table does not matter.
			location.id = cursor.getInt(cursor.getColumnIndex("_id"));
			location.name = cursor.getString(cursor.getColumnIndex("locations_name"));
			location.type = cursor.getInt(cursor.getColumnIndex("locations_type"));
			location.latitude = cursor.getFloat(cursor.getColumnIndex("locations_latitude"));
			location.longitude = cursor.getFloat(cursor.getColumnIndex("locations_longitude"));
			// A NULL elevation (a place added before version 3) reads as 0, sea level.
			location.elevation = cursor.getFloat(cursor.getColumnIndex("locations_elevation"));
			location.timeZone = cursor.getString(cursor.getColumnIndex("locations_time_zone"));
			// These fields are bytes, so they hold -128..127; a stored 200 would read back as -56.
			location.candleLighting = (byte)cursor.getInt(cursor.getColumnIndex("locations_candle_lighting"));
			location.dstType = (byte)cursor.getInt(cursor.getColumnIndex("locations_dst_type"));
			location.startWhich = (byte)cursor.getInt(cursor.getColumnIndex("locations_start_which"));
			location.startDay = (byte)cursor.getInt(cursor.getColumnIndex("locations_start_day"));
			location.startMonth = (byte)cursor.getInt(cursor.getColumnIndex("locations_start_month"));
			location.endWhich = (byte)cursor.getInt(cursor.getColumnIndex("locations_end_which"));
			location.endDay = (byte)cursor.getInt(cursor.getColumnIndex("locations_end_day"));
			location.endMonth = (byte)cursor.getInt(cursor.getColumnIndex("locations_end_month"));
			location.countryId = cursor.getInt(cursor.getColumnIndex("locations_reserved_integer"));
			location.regionId = cursor.getString(cursor.getColumnIndex("locations_reserved_string"));
		}
		cursor.close();
		return location;
	}

	/**
	 * Copies hebdate.db to <storage dir>/backup/hebdate.db. False when there is no storage or the
	 * copy fails.
	 */
	static boolean backup(Context context) {
		File rootDir = Utils.getStorageDir(true);
		// With no storage directory, nothing is opened, closed or written.
		if (rootDir == null)
			return false;

		// The helper makes the database on its first use, and on close it has written all of it
		// into the file; its next use opens it again.
		LocationsDbHelper helper = MainApplication.getLocationsDbHelper();
		helper.getReadableDatabase();
		helper.close();

		File dir = new File(rootDir, "backup");
		// mkdirs also makes missing parents; if it fails, the copy below fails and backup returns
		// false.
		if (dir.exists() == false)
			dir.mkdirs();

		// The file is copied byte for byte, and an existing backup is overwritten.
		return copyFile(context.getDatabasePath("hebdate.db"), new File(dir, "hebdate.db"));
	}

	/**
	 * Copies the backup over hebdate.db, closing the open helper first; its next use opens the
	 * restored file. Without force an existing hebdate.db is kept and false returned. False also
	 * when there is no backup or the copy fails.
	 */
	static boolean restore(Context context, boolean force) {
		File dbFile = context.getDatabasePath("hebdate.db");
		// force skips this check, so an existing hebdate.db is overwritten.
		if (!force && dbFile.exists())
			return false;

		File rootDir = Utils.getStorageDir(false);
		if (rootDir == null)
			return false;

		File backupFile = new File(new File(rootDir, "backup"), "hebdate.db");
		// Without a backup file, nothing is closed or copied.
		if (backupFile.exists() == false)
			return false;

		LocationsDbHelper helper = MainApplication.getLocationsDbHelper();
		// The helper can still be null when setup runs this, so it is closed only when present.
		if (helper != null)
			helper.close();

		// On a fresh install the databases folder does not exist yet.
		dbFile.getParentFile().mkdirs();
		return copyFile(backupFile, dbFile);
	}

	/**
	 * Ground elevation in metres at the point, or null when it cannot be had. Blocks on the
	 * network, so it is called from background threads only.
	 */
	static Float elevationAt(float latitude, float longitude) {
		try {
			// The answer goes through Float.valueOf; an IOException or NumberFormatException gives
			// null.
			return Float.valueOf(PlaceResolver.fetch("elevation", latitude, longitude));
		} catch (IOException | NumberFormatException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean copyFile(File from, File to) {
		// True only once the whole input is written, and reset if a close throws, so the caller
		// then sees false.
		boolean succeeded = false;
		InputStream input = null;
		OutputStream output = null;
		try {
			input = new FileInputStream(from);
			output = new FileOutputStream(to);
			byte[] buffer = new byte[8192];
			int count;
			// read returns -1 at end of file, which ends the loop; up to 8 KB is copied per pass.
			while ((count = input.read(buffer)) > 0)
				output.write(buffer, 0, count);
			succeeded = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (input != null)
					input.close();
				if (output != null)
					output.close();
			} catch (IOException e) {
				e.printStackTrace();
				succeeded = false;
			}
		}
		return succeeded;
	}
}
