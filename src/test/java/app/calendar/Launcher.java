/*
 * Runs as a program or a test that brings up one screen of the app on Robolectric and reports what
 * it shows. start points the app at two local servers, starts the device, opens the main activity
 * and, by the "screen" system property, moves on to the settings, a place picked on the map, the
 * info view or the zmanim view. It then prints the window's texts, the house banner and the
 * status-bar date, saves a picture of the window, and finally runs the due ad alarms and opens the
 * messages list. The print helpers walk the view tree depth first and print only visible,
 * non-empty text.
 */
package app.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lionscribe.hebdate.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the app on Robolectric as on a device: prints the texts of the launcher activity's
 * window and writes a picture of it to target/screen.png. Run by `mvn -B test-compile exec:java`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {
    public static void main(String[] args) {
        // Running through JUnitCore lets Robolectric's runner set up the Android environment that
        // a plain main method would lack.
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures())
            System.out.println(failure.getTrace());
        // The exit status is 0 only when the test passed, so a calling script sees failures.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AdClientServer server = new AdClientServer(new File("src/test/resources/adclient-server"), 0);
        // The server URL is written before Device.start, so the app's onCreate can read it.
        RuntimeEnvironment.getApplication().getSharedPreferences(GeofenceDbHelper.PREFS_NAME, 0).edit()
                .putString(GeofenceDbHelper.KEY_SERVER_URL, server.getUrl()).commit();
        MainApplication app = Device.start();
        LookupServer lookups = LookupServer.start();
        // The lookup server's address is stored after start-up but before the activity that may
        // use it is built.
        BackupFileStore.getPrefs(app).edit().putString("preferences_lookup_server", lookups.address()).commit();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        if ("settings".equals(System.getProperty("screen"))) {
            // -Dscreen=settings: Settings in the main window's menu
            shadowOf(activity).clickMenuItem(com.lionscribe.heb.R.id.menu_settings);
            // Robolectric records started activities instead of launching them, so the settings
            // screen is built from the intent the menu click started.
            activity = Robolectric.buildActivity(BackupFileStore.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        } else if ("place".equals(System.getProperty("screen"))) {
            // -Dscreen=place: New location in the saved places, its Map, a tap on Jerusalem, Use this place
            Activity editor = Robolectric.buildActivity(LocationEditor.class).setup().get();
            ListView list = ((LocationEditor) editor).getListView();
            list.performItemClick(null, 0, 0);
            // Clicking the first entry asks for the detail screen for a result, and that request
            // intent is used to build it.
            Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
            activity = Robolectric.buildActivity(LocationDetailActivity.class, request).setup().get();
            activity.findViewById(com.lionscribe.heb.R.id.buttonMap).performClick();
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            // visible() attaches and lays out the window so the map view has a size for the tap
            // below.
            AddressMapActivity map = Robolectric.buildActivity(AddressMapActivity.class, pick).setup().visible().get();
            View mapView = map.findViewById(com.lionscribe.heb.R.id.mapView);
            // The tap maps longitude 35.2 and latitude 31.8 linearly onto the view: x = (35.2/360
            // + 0.5) × width and y = (0.5 − 31.8/180) × height, so a 1000 px wide view is tapped
            // at x ≈ 597.8.
            mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (35.2f / 360 + 0.5f) * mapView.getWidth(), (0.5f - 31.8f / 180) * mapView.getHeight(), 0));
            // Polls up to 100 times, 50 ms apart, about five seconds in all, idling the looper
            // each time so posted results can set lookupDone.
            for (int wait = 0; !map.lookupDone && wait < 100; wait++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            printTexts(map.getWindow().getDecorView());
            map.findViewById(com.lionscribe.heb.R.id.buttonSelect).performClick();
            // The result is delivered back to the detail activity by hand, since Robolectric does
            // not return it itself.
            shadowOf(activity).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
        } else if ("info".equals(System.getProperty("screen"))) {
            // -Dscreen=info: the navigator's Info icon opens the day info view on today
            activity.findViewById(com.lionscribe.heb.R.id.imageMenuInfo).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } else if ("zmanim".equals(System.getProperty("screen"))) {
            // -Dscreen=zmanim: the navigator's Zmanim icon opens the zmanim view on today
            activity.findViewById(com.lionscribe.heb.R.id.imageMenuZmanim).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        View window = activity.getWindow().getDecorView();
        System.out.println(activity.getTitle());
        printTexts(window);
        if (activity instanceof MainActivity)
            printBanner(activity);
        // The status-bar date is read from notification id 2; if there is none, that part is
        // skipped.
        Notification date = shadowOf((NotificationManager) app.getSystemService("notification")).getNotification(2);
        if (date != null) {
            System.out.println("Status-bar date: " + app.getResources().getResourceEntryName(date.getSmallIcon().getResId()) + " level " + date.iconLevel);
            // apply inflates the remote views into real views so their texts can be printed.
            printTexts(date.contentView.apply(app, null));
        }
        // The bitmap takes the decor view's laid-out size; createBitmap rejects a zero width or
        // height.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/screen.png");
        // Messages come last, so the picture is taken before further activities are opened.
        showMessages(activity);
    }

    /**
     * Runs the ad client's scheduled work as its alarms come due, then opens the Messages list
     * from the message notification, if there is one.
     */
    static void showMessages(Activity activity) {
        // Only alarms aimed at AdAlarmService are run, each by building the intent service and
        // handling its saved intent directly.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) activity.getSystemService("alarm")).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (AdAlarmService.class.getName().equals(intent.getComponent().getClassName()))
                Robolectric.buildIntentService(AdAlarmService.class, intent).create().handleIntent();
        }
        // The message notification uses id 999; without it there is no list to open.
        Notification notification = shadowOf((NotificationManager) activity.getSystemService("notification")).getNotification(999);
        if (notification == null)
            return;
        System.out.println("Notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " (" + notification.number + ")");
        // The list is opened with the intent saved in the notification's content intent, as a tap
        // on it would open it.
        Activity list = Robolectric.buildActivity(MessageListActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        printTexts(list.getWindow().getDecorView());
    }

    /**
     * The house banner's WebView draws nothing on this host: prints its image type and link.
     */
    static void printBanner(Activity activity) {
        // The banner is the first child of ad_frame, and the banner's own first child is the
        // WebView.
        ViewGroup banner = (ViewGroup) ((ViewGroup) activity.findViewById(com.lionscribe.heb.R.id.ad_frame)).getChildAt(0);
        // The groups capture the link and the data URI's media type: for <a href="x"><img
        // src="data:image/png;base64,… group 1 is "x" and group 2 "image/png".
        Matcher page = Pattern.compile("<a href=\"([^\"]*)\"><img src=\"data:([^;]*)")
                .matcher(shadowOf((WebView) banner.getChildAt(0)).getLastLoadDataWithBaseURL().data);
        if (page.find())
            System.out.println("House banner: " + page.group(2) + " linking to " + page.group(1));
    }

    static void printTexts(View view) {
        // An invisible view hides its whole subtree, so its children are skipped as well.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Buttons and other TextView subclasses print their labels too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
