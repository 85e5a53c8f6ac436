// Stand-in for the ad/push client library's entry point: records what init is given; no
// network and no push registration.
package app.calendar;

import android.content.Context;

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
}
