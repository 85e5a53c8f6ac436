/*
 * Opens the ad client's SQLite database through one shared helper and reads the client's stored
 * settings and app details. onCreate has MessageStore and LogHelper make the message and locations
 * tables. onUpgrade has MessageStore rebuild its table and drops and recreates the locations
 * table, so stored locations are lost.
 */
package app.calendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The ad client's database (messages and geofencing locations) and its settings. It has no
 * Context of its own: it uses the one AdClient.init recorded.
 */
public final class GeofenceDbHelper extends SQLiteOpenHelper {
    public static final String PREFS_NAME = "com_lionscribe_adclient_prefs";
    public static final String KEY_SERVER_URL = "server_url";
    public static final String KEY_WAIT_TIMEOUT = "wait_timeout";
    /** The code names no server address: without the setting, nothing is fetched or posted. */
    public static final String DEFAULT_SERVER_URL = "";
    /** The banner format version this client reads (AdBannerController accepts only 2000). */
    public static final int ADCLIENT_VERSION = 2000;

    private static GeofenceDbHelper instance;
    private final Context context;

    private GeofenceDbHelper(Context context) {
        // Version 1 under the name adclient.db; raising the version makes SQLiteOpenHelper call
        // onUpgrade on an existing database.
        super(context, "adclient.db", null, 1);
        this.context = context;
    }

    /**
     * One helper per application context; a new start of the app gets its own.
     */
    public static synchronized SQLiteOpenHelper getInstance() {
        // Compared by identity: after AdClient.appContext changes, the next call builds a helper
        // on the new context. Being synchronized, concurrent first calls build only one.
        if (instance == null || instance.context != AdClient.appContext) {
            instance = new GeofenceDbHelper(AdClient.appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file does not exist yet.
        MessageStore.createTable(db);
        LogHelper.createLocationsTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        MessageStore.recreateTable(db);
        db.execSQL("DROP TABLE IF EXISTS table_geofencing_locations");
        LogHelper.createLocationsTable(db);
    }

    private static SharedPreferences getPreferences(Context context) {
        // Every setting lives in the one preferences file named PREFS_NAME.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the time (ms) before which the server sync is to wait; 0 clears it. Nothing in
     * this client reads it back: the sync runs when its alarm comes.
     */
    public static void setWaitTimeout(long timeout, Context context) {
        // apply updates the in-memory value at once and writes it to disk in the background.
        getPreferences(context).edit().putLong(KEY_WAIT_TIMEOUT, timeout).apply();
    }

    public static String getServerUrl() {
        return getPreferences(AdClient.appContext).getString(KEY_SERVER_URL, DEFAULT_SERVER_URL);
    }

    public static String getAppName() {
        return AdClient.appContext.getPackageName();
    }

    public static int getAppVersionCode() {
        try {
            return AdClient.appContext.getPackageManager().getPackageInfo(AdClient.appContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int getAdClientVersion() {
        return ADCLIENT_VERSION;
    }

    /**
     * The client's details, as the about screen's hidden key shows them.
     */
    public static CharSequence describe(Context context) {
        // For example, package p at version 3 gives the lines "App: p 3", "Ad client: 2000" and
        // "Server: " followed by the stored setting.
        return "App: " + getAppName() + " " + getAppVersionCode() + "\nAd client: " + getAdClientVersion()
                + "\nServer: " + getServerUrl();
    }
}
