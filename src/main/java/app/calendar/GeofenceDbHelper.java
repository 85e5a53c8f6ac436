package app.calendar;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The ad client's database helper. Only describe is here, for the About dialog's hidden key.
 */
public final class GeofenceDbHelper {

    /**
     * A short description of the client for a diagnostic toast: the app it serves and that app's
     * version.
     */
    public static CharSequence describe(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.packageName + " " + info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            return context.getPackageName();
        }
    }
}
