/*
 * Readies the Robolectric host like a device and restarts the app on it, returning the application
 * for the test to use. Every host setting is in place, and the status-bar field reset, before
 * onCreate is called, so start-up code sees this environment and repeats its once-per-process
 * work.
 */
package app.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

/**
 * Gives the Robolectric host what a real device has (the package installer, the maps app, a
 * connected network, mounted shared storage and the calendar provider), then starts the app again
 * on it, as a device starts it.
 */
final class Device {
    static MainApplication start() {
        // The cast requires MainApplication to be the application Robolectric built for this test.
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        PackageInfo installer = new PackageInfo();
        installer.packageName = "com.android.packageinstaller";
        shadowOf(app.getPackageManager()).installPackage(installer);
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        shadowOf(app.getPackageManager()).installPackage(maps);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService("connectivity");
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The provider is registered under the "com.android.calendar" authority, so queries for
        // that authority reach DeviceCalendarProvider.
        Robolectric.setupContentProvider(DeviceCalendarProvider.class, "com.android.calendar");
        try {
            // A new process: the status-bar date's once-per-process state is unset again.
            Field shown = HebDateBarNotification.class.getDeclaredField("cachedEnabledState");
            shown.setAccessible(true);
            // The field is static, so null is passed as the target.
            shown.setInt(null, -1);
        } catch (ReflectiveOperationException e) {
            // A renamed or removed field fails the test at once instead of leaving the old value
            // in place.
            throw new AssertionError(e);
        }
        app.onCreate();
        return app;
    }
}
