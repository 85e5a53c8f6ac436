// Stand-in for the ad/push client library's entry point: records what init is given; no
// network and no push registration.
package app.calendar;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

public final class AppInfo {
    static Context appContext;
    static String senderId;

    /**
     * Records the application context and the push sender id.
     */
    public static void init(Context context, String senderId) {
        AppInfo.appContext = context.getApplicationContext();
        AppInfo.senderId = senderId;
    }

    /**
     * The ad client's database, which the message screens read.
     */
    public static SQLiteOpenHelper getDatabaseHelper() {
        return GeofenceDbHelper.getInstance();
    }
}
