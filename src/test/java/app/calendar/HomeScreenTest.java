package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.lionscribe.heb.R;
import com.lionscribe.hebdate.TodaysDateProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void widgetShowsTodaysHebrewDate() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id = widgets.createWidget(TodaysDateProvider.class, R.layout.widget_todays_date);
        // A placed widget, as the launcher binds it
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(context, TodaysDateProvider.class);
        widgets.addBoundWidget(id, info);
        widgets.addInstalledProvider(info);
        WidgetUpdater.update(context);
        // The day is drawn as a picture into the widget.
        assertNotNull(((android.widget.ImageView) widgets.getViewFor(id).findViewById(R.id.widget_day)).getDrawable());
    }

    @Test
    public void statusBarShowsTheDateOnlyWhileTurnedOn() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        BackupFileStore.getPrefs(context).edit().putBoolean("preferences_show_hebdatebar", true).commit();
        BackupFileStore.initDefaults((MainApplication) context);
        HebDateBarNotification.refreshIfChanged(context, true);
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(manager).getNotification(2);
        assertNotNull(notification);
        CalendarMonth today = new CalendarMonth(context);
        assertEquals(today.hebrew.day, notification.iconLevel);

        BackupFileStore.hideHebdateBar(context);
        HebDateBarNotification.refreshIfChanged(context, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(manager).getNotification(2));
    }
}
