/*
 * Starts the ad client for the application. It keeps the application context in a static field,
 * schedules the client's alarm and works out a lasting device id. When a server address is set, it
 * also registers the device there on a new thread.
 */
package app.calendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * The ad client's start: MainApplication calls init with the push sender id.
 */
public final class AdClient {
    static Context appContext;

    /**
     * Schedules the client's periodic work at once and stores the device's id; then, when a
     * server is set, asks the push service for a registration code and registers the device under
     * its id on that server, off the calling thread.
     */
    public static void init(Context context, String senderId) {
        // Set first because the alarm and the device-id look-up below both use it; the application
        // context also outlives the caller's.
        AdClient.appContext = context.getApplicationContext();
        AdAlarmService.scheduleAlarm(appContext, System.currentTimeMillis(), 999, true);
        String deviceId = getDeviceId(appContext);
        // Without a server address (the setting's default) there is no server to register with,
        // and the POST would throw on its thread.
        if (GeofenceDbHelper.getServerUrl().length() > 0) {
            String registrationCode = PushService.register(appContext, senderId);
            new Thread(new DeviceRegistrationTask(deviceId, registrationCode, appContext)).start();
        }
    }

    /**
     * The ad client's database, which the message screens read.
     */
    public static SQLiteOpenHelper getDatabaseHelper() {
        return GeofenceDbHelper.getInstance();
    }

    /**
     * The device's OpenUDID, which OpenUDID_service answers: stored on first use, taken from
     * ANDROID_ID or, without one, 64 random bits in hex.
     */
    private static String getDeviceId(Context context) {
        // The id is written to this private preferences file the first time, so later calls and
        // later runs return the same value.
        SharedPreferences preferences = context.getSharedPreferences("com_lionscribe_adclient_openudid_prefs", Context.MODE_PRIVATE);
        String id = preferences.getString("openudid", null);
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id == null) {
                // 64 random bits printed in base 16 without leading zeros, so up to 16 hex digits;
                // a value of 255 would print as ff.
                id = new BigInteger(64, new SecureRandom()).toString(16);
            }
            preferences.edit().putString("openudid", id).apply();
        }
        return id;
    }
}
