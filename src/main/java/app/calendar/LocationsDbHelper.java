/*
 * Keeps a SQLite table of named places, each with coordinates, elevation, a time-zone ID and
 * several integer fields, and builds or migrates it through SQLiteOpenHelper's version callbacks.
 * On a fresh install onCreate makes the table and its name index, seeds a fixed list of cities
 * under Hebrew or English names chosen by MainApplication.isHebrew, and records one of the new
 * rows as both the last and the default location through BackupFileStore. On an existing install
 * with a lower stored version, onUpgrade applies each version step in turn. It then hands the
 * database to an ElevationUpdater running on its own thread.
 */
package app.calendar;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper opens the file lazily, so onCreate or onUpgrade runs on the first
 * getReadableDatabase or getWritableDatabase call, not at construction.
 */
final class LocationsDbHelper extends SQLiteOpenHelper
{
  /**
   * Held so that onCreate can pass it to BackupFileStore; nothing else in this class reads it.
   */
  private Context context;

  LocationsDbHelper(Context context)
  {
    // Version 3 must match the last step handled in onUpgrade. Fresh installs get the full version
    // 3 schema from onCreate and never run onUpgrade, so a schema change has to be made in both
    // places.
    super(context, "hebdate.db", null, 3);
    this.context = context;
  }
  
  /**
   * SQLiteOpenHelper runs this inside a transaction together with setting the version, so an
   * exception here leaves neither the table nor the version behind. The BackupFileStore writes at
   * the end are not part of that transaction.
   */
  @Override
  public final void onCreate(SQLiteDatabase db)
  {
    // Elevation is already part of this schema, so new databases never need the ALTER in
    // onUpgrade. The NOCASE collation on the name makes equality on it ignore ASCII case, and the
    // name matches in onUpgrade rely on that equality.
    db.execSQL("CREATE TABLE table_locations (_id INTEGER PRIMARY KEY," +
    	"locations_name TEXT COLLATE NOCASE," +
    	"locations_type INTEGER," +
    	"locations_latitude REAL," +
    	"locations_longitude REAL," +
    	"locations_elevation REAL," +
    	"locations_time_zone STRING," +
    	"locations_candle_lighting INTEGER," +
    	"locations_dst_type INTEGER," +
    	"locations_start_which INTEGER," +
    	"locations_start_day INTEGER," +
    	"locations_start_month INTEGER," +
    	"locations_end_which INTEGER," +
    	"locations_end_day INTEGER," +
    	"locations_end_month INTEGER," +
    	"locations_reserved_string TEXT," +
    	"locations_reserved_integer INTEGER," +
    	"locations_reserved_real REAL);");
    // The index takes the column's NOCASE collation, so equality lookups by name can use it.
    db.execSQL("CREATE INDEX location_index ON table_locations(locations_name);");

	// Read once, so every seeded name is stored in a single language, and changing the app
	// language later does not rename these rows.
	boolean isHeb = MainApplication.isHebrew();
	// The fourth number in each call equals the elevation that the V3 upgrade writes for the same
	// name, for example 124 for Los Angeles here and -48 for Tiberias below. Edit both places
	// together.
	BackupRestoreHelper.insertLocation(db, isHeb ? "ארה\"ב, קליפורניה, לוס אנג'לס" : "US, CA, Los Angeles",
		0, 34.05f, -118.25f, 124, "America/Los_Angeles", 18, 0, 1, 0, 2, 0, 0, 10);
	BackupRestoreHelper.insertLocation(db, isHeb ? "ארה\"ב, אילינוי, שיקגו" : "US, IL, Chicago",
		0, 41.883f, -87.633f, 190, "America/Chicago", 18, 0, 1, 0, 2, 0, 0, 10);
	BackupRestoreHelper.insertLocation(db, isHeb ? "קנדה, מונטריאול" : "Canada, Montreal",
		0, 45.517f, -73.567f, 52, "America/Montreal", 18, 0, 1, 0, 2, 0, 0, 10);
	BackupRestoreHelper.insertLocation(db, isHeb ? "קנדה, טורונטו" : "Canada, Toronto",
		0, 43.65f, -79.383f, 107, "America/Toronto", 18, 0, 1, 0, 2, 0, 0, 10);
	BackupRestoreHelper.insertLocation(db, isHeb ? "ארה\"ב, מרילנד, בולטימור" : "US, MD, Baltimore",
		0, 39.283f, -76.617f, 16, "America/New_York", 18, 0, 1, 0, 2, 0, 0, 10);
	BackupRestoreHelper.insertLocation(db, isHeb ? "ארה\"ב, ניו ג'רזי, לייקווד" : "US, NJ, Lakewood",
		0, 40.096f, -74.222f, 23, "America/New_York", 18, 0, 1, 0, 2, 0, 0, 10);
	BackupRestoreHelper.insertLocation(db, isHeb ? "ארה\"ב, ניו ג'רזי, טינק" : "US, NJ, Teaneck",
		0, 40.883f, -74.017f, 48, "America/New_York", 18, 0, 1, 0, 2, 0, 0, 10);
	BackupRestoreHelper.insertLocation(db, isHeb ? "ארה\"ב, ניו יורק, ברוקלין" : "US, NY, Brooklyn",
		0, 40.635f, -73.99f, 20, "America/New_York", 18, 0, 1, 0, 2, 0, 0, 10);
	// The value insertLocation returns for this row is kept so it can be saved as a preference
	// once all rows exist.
	int newYorkLocationIndex = BackupRestoreHelper.insertLocation(db, isHeb ? "ארה\"ב, ניו יורק, ניו יורק" : "US, NY, New York",
		0, 40.76f, -73.98f, 21, "America/New_York", 18, 0, 1, 0, 2, 0, 0, 10);
	BackupRestoreHelper.insertLocation(db, isHeb ? "ארה\"ב, ניו יורק, וודבורן" : "US, NY, Woodbourne",
		0, 41.767f, -74.583f, 392, "America/New_York", 18, 0, 1, 0, 2, 0, 0, 10);
	BackupRestoreHelper.insertLocation(db, isHeb ? "ארה\"ב, אוהיו, קליבלנד" : "US, OH, Cleveland",
		0, 41.5f, -81.683f, 212, "America/New_York", 18, 0, 1, 0, 2, 0, 0, 10);

	BackupRestoreHelper.insertLocation(db, isHeb ? "בריטניה, גייטסהד" : "UK, Gateshead",
		0, 54.967f, -1.617f, 38, "Europe/London", 18, 0, 1, 0, 2, 0, 0, 10);
    BackupRestoreHelper.insertLocation(db, isHeb ? "בריטניה, לונדון" : "UK, London",
		0, 51.5f, -0.3f, 26, "Europe/London", 18, 0, 1, 0, 2, 0, 0, 10);
    BackupRestoreHelper.insertLocation(db, isHeb ? "אנגליה, מנצ'סטר" : "UK, Manchester",
		0, 53.5f, -2.25f, 56, "Europe/London", 18, 0, 1, 0, 2, 0, 0, 10);

    BackupRestoreHelper.insertLocation(db, isHeb ? "אוסטריה, וינה" : "Austria, Vienna",
		0, 48.217f, 16.367f, 168, "Europe/Vienna", 18, 0, 1, 0, 2, 0, 0, 10);
    BackupRestoreHelper.insertLocation(db, isHeb ? "בלגיה, אנטוורפן" : "Belgium, Antwerp",
		0, 51.217f, 4.417f, 14, "Europe/Brussels", 18, 0, 1, 0, 2, 0, 0, 10);
    BackupRestoreHelper.insertLocation(db, isHeb ? "צרפת, פריז" : "France, Paris",
		0, 48.867f, 2.333f, 47, "Europe/Paris", 18, 0, 1, 0, 2, 0, 0, 10);
    BackupRestoreHelper.insertLocation(db, isHeb ? "שוויץ, ציריך" : "Switzerland, Zurich",
		0, 47.383f, 8.533f, 409, "Europe/Zurich", 18, 0, 1, 0, 2, 0, 0, 10);
    
	BackupRestoreHelper.insertLocation(db, isHeb ? "ישראל, אילת" : "Israel, Eilat",
		0, 29.55f, 34.95f, 26, "Asia/Jerusalem", 20, 0, 1, 0, 2, 0, 0, 10); 
	BackupRestoreHelper.insertLocation(db, isHeb ? "ישראל, חיפה" : "Israel, Haifa",
		0, 32.833f, 35, 16, "Asia/Jerusalem", 30, 0, 1, 0, 2, 0, 0, 10);
	BackupRestoreHelper.insertLocation(db, isHeb ? "ישראל, ירושלים" : "Israel, Jerusalem",
		0, 31.767f, 35.233f, 686, "Asia/Jerusalem", 40, 0, 1, 0, 2, 0, 0, 10);
	BackupRestoreHelper.insertLocation(db, isHeb ? "ישראל, צפת" : "Israel, Safed",
		0, 32.967f, 35.5f, 813, "Asia/Jerusalem", 20, 0, 1, 0, 2, 0, 0, 10);
	// Captured like the New York value, and the choice between the two is made only after the last
	// insert.
	int tlvLocationIndex = BackupRestoreHelper.insertLocation(db, isHeb ? "ישראל, תל אביב" : "Israel, Tel Aviv",
		0, 32.067f, 34.767f, 11, "Asia/Jerusalem", 20, 0, 1, 0, 2, 0, 0, 10);
	BackupRestoreHelper.insertLocation(db, isHeb ? "ישראל, טבריה" : "Israel, Tiberias",
		0, 32.783f, 35.533f, -48, "Asia/Jerusalem", 20, 0, 1, 0, 2, 0, 0, 10);

	BackupRestoreHelper.insertLocation(db, isHeb ? "אוקראינה, קייב" : "Ukraine, Kiev",
		0, 50.433f, 30.517f, 130, "Europe/Kiev", 18, 0, 1, 0, 2, 0, 0, 10);
	BackupRestoreHelper.insertLocation(db, isHeb ? "אוקראינה, אומן" : "Ukraine, Uman",
		0, 48.733f, 30.233f, 223, "Europe/Kiev", 18, 0, 1, 0, 2, 0, 0, 10);

	BackupRestoreHelper.insertLocation(db, isHeb ? "אוסטרליה, מלבורן" : "Australia, Melbourne",
		0, -37.817f, 144.967f, 13, "Australia/Melbourne", 18, 0, 1, 0, 2, 0, 0, 10);

	// With a Hebrew UI both preferences point at the Tel Aviv row, and otherwise at New York. They
	// are written after every insert because they need the captured values.
	BackupFileStore.setLastLocation(this.context, isHeb ? tlvLocationIndex : newYorkLocationIndex);
	BackupFileStore.setDefaultLocation(this.context, isHeb ? tlvLocationIndex : newYorkLocationIndex);
  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
	// ALTER and UPDATE cannot run on a read-only handle, so in that case every migration step is
	// skipped.
	if (db.isReadOnly() == true)
      return;
    
    // V2: set "Asia/Jerusalem" as the time zone of Israeli locations
	if ((oldVersion == 1) && (newVersion >= 2))
	{
	  // Applies only when starting from version 1. The steps are separate ifs rather than
	  // else-ifs, so an upgrade from 1 to 3 runs this block and then the V3 block, while 2 to 3
	  // runs only the V3 block.
	  ContentValues cv = new ContentValues();
	  cv.put("locations_time_zone", "Asia/Jerusalem");
	  // Only rows whose time zone is exactly the text 'Israel' change, and rows holding any other
	  // value are left as they are.
	  db.update("table_locations", cv, "locations_time_zone='Israel'", null);
	}
	
    // V3: locations_elevation
	if ((oldVersion < 3) && (newVersion >= 3))
	{
	  // Existing rows get NULL in the new column. The UPDATEs below fill it only for rows whose
	  // name matches a seeded name in either language, because the stored language depended on the
	  // UI at creation. Rows the user added or renamed keep NULL. A doubled single quote inside a
	  // name is the SQL escape for one apostrophe.
	  db.execSQL("ALTER TABLE table_locations ADD COLUMN locations_elevation REAL;");
	  
	  // update default locations elevation
	  db.execSQL("UPDATE `table_locations` SET `locations_elevation`='124' WHERE `locations_name`='ארה\"ב, קליפורניה, לוס אנג''לס' OR `locations_name`='US, CA, Los Angeles';");
	  db.execSQL("UPDATE `table_locations` SET `locations_elevation`='190' WHERE `locations_name`='ארה\"ב, אילינוי, שיקגו' OR `locations_name`='US, IL, Chicago';");
	  db.execSQL("UPDATE `table_locations` SET `locations_elevation`='52' WHERE `locations_name`='קנדה, מונטריאול' OR `locations_name`='Canada, Montreal';");
	  db.execSQL("UPDATE `table_locations` SET `locations_elevation`='107' WHERE `locations_name`='קנדה, טורונטו' OR `locations_name`='Canada, Toronto';");
	  db.execSQL("UPDATE `table_locations` SET `locations_elevation`='16' WHERE `locations_name`='ארה\"ב, מרילנד, בולטימור' OR `locations_name`='US, MD, Baltimore';");
	  db.execSQL("UPDATE `table_locations` SET `locations_elevation`='23' WHERE `locations_name`='ארה\"ב, ניו ג''רזי, לייקווד' OR `locations_name`='US, NJ, Lakewood';");
	  db.execSQL("UPDATE `table_locations` SET `locations_elevation`='48' WHERE `locations_name`='ארה\"ב, ניו ג''רזי, טינק' OR `locations_name`='US, NJ, Teaneck';");
	  db.execSQL("UPDATE `table_locations` SET `locations_elevation`='20' WHERE `locations_name`='ארה\"ב, ניו יורק, ברוקלין' OR `locations_name`='US, NY, Brooklyn';");
	  db.execSQL("UPDATE `table_locations` SET `locations_elevation`='21' WHERE `locations_name`='ארה\"ב, ניו יורק, ניו יורק' OR `locations_name`='US, NY, New York';");
	  db.execSQL("UPDATE `table_locations` SET `locations_elevation`='392' WHERE `locations_name`='ארה\"ב, ניו יורק, וודבורן' OR `locations_name`='US, NY, Woodbourne';");
	  db.execSQL("UPDATE `table_locations` SET `locations_elevation`='212' WHERE `locations_name`='ארה\"ב, אוהיו, קליבלנד' OR `locations_name`='US, OH, Cleveland';");
	
	  db.execSQL("UPDATE `table_locations` SET `locations_elevation`='38' WHERE `locations_name`='בריטניה, גייטסהד' OR `locations_name`='UK, Gateshead';");
	  db.execSQL("UPDATE `table_locations` SET `locations_elevation`='26' WHERE `locations_name`='בריטניה, לונדון' OR `locations_name`='UK, London';");
	  db.execSQL("UPDATE `table_locations` SET `locations_elevation`='56' WHERE `locations_name`='אנגליה, מנצ''סטר' OR `locations_name`='UK, Manchester';");
	  
	  db.execSQL("UPDATE `table_locations` SET `locations_elevation`='168' WHERE `locations_name`='אוסטריה, וינה' OR `locations_name`='Austria, Vienna';");
	  db.execSQL("UPDATE `table_locations` SET `locations_elevation`='14' WHERE `locations_name`='בלגיה, אנטוורפן' OR `locations_name`='Belgium, Antwerp';");
	  db.execSQL("UPDATE `table_locations` SET `locations_elevation`='47' WHERE `locations_name`='צרפת, פריז' OR `locations_name`='France, Paris';");
	  db.execSQL("UPDATE `table_locations` SET `locations_elevation`='409' WHERE `locations_name`='שוויץ, ציריך' OR `locations_name`='Switzerland, Zurich';");
	  
	  db.execSQL("UPDATE `table_locations` SET `locations_elevation`='26' WHERE `locations_name`='ישראל, אילת' OR `locations_name`='Israel, Eilat';");
	  db.execSQL("UPDATE `table_locations` SET `locations_elevation`='16' WHERE `locations_name`='ישראל, חיפה' OR `locations_name`='Israel, Haifa';");
	  db.execSQL("UPDATE `table_locations` SET `locations_elevation`='686' WHERE `locations_name`='ישראל, ירושלים' OR `locations_name`='Israel, Jerusalem';");
	  db.execSQL("UPDATE `table_locations` SET `locations_elevation`='813' WHERE `locations_name`='ישראל, צפת' OR `locations_name`='Israel, Safed';");
	  db.execSQL("UPDATE `table_locations` SET `locations_elevation`='11' WHERE `locations_name`='ישראל, תל אביב' OR `locations_name`='Israel, Tel Aviv';");
	  // A place below sea level gets a negative elevation, as Tiberias does here with -48.
	  db.execSQL("UPDATE `table_locations` SET `locations_elevation`='-48' WHERE `locations_name`='ישראל, טבריה' OR `locations_name`='Israel, Tiberias';");

	  db.execSQL("UPDATE `table_locations` SET `locations_elevation`='130' WHERE `locations_name`='אוקראינה, קייב' OR `locations_name`='Ukraine, Kiev';");
	  db.execSQL("UPDATE `table_locations` SET `locations_elevation`='223' WHERE `locations_name`='אוקראינה, אומן' OR `locations_name`='Ukraine, Uman';");

	  db.execSQL("UPDATE `table_locations` SET `locations_elevation`='13' WHERE `locations_name`='אוסטרליה, מלבורן' OR `locations_name`='Australia, Melbourne';");
	  
	  // update elevations
	  db.acquireReference();
      // The acquireReference call just before this raises the database's reference count, so
      // closing the helper does not fully close the database while this thread, given the same
      // object, still uses it. onUpgrade does not wait for the thread, so the upgrade can return
      // while ElevationUpdater is still running.
      new Thread(new ElevationUpdater(db)).start();
    }
  }  
}
