/*
 * Exercises the home-screen widget: placing it, drawing it, its configure screen saving or
 * cancelling choices, and deleting it. placeWidget binds a new id to TodaysDateProvider and lists
 * the provider as installed, so later lookups by provider find it; configure opens the configure
 * activity for that id as a launcher would. Stored settings are read back through loadConfig, so
 * the tests check what was saved rather than what the screen shows. Tests that open the configure
 * screen or send broadcasts call Device.start first so the app is set up as on a device.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lionscribe.heb.R;
import com.lionscribe.hebdate.TodaysDateProvider;
import com.lionscribe.hebdate.appwidget.HebDateAppWidgetConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A placed widget, as the launcher binds it. */
    private int placeWidget() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // createWidget inflates the given layout for the provider and returns the new widget's id.
        int id = widgets.createWidget(TodaysDateProvider.class, R.layout.widget_todays_date);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(context, TodaysDateProvider.class);
        // The widget is both bound and listed as installed, so the manager reports it when asked
        // for the provider's widgets.
        widgets.addBoundWidget(id, info);
        widgets.addInstalledProvider(info);
        return id;
    }

    private HebDateAppWidgetConfigure configure(int id) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        return Robolectric.buildActivity(HebDateAppWidgetConfigure.class, intent).setup().get();
    }

    @Test
    public void widgetShowsTodaysHebrewDate() {
        int id = placeWidget();
        // The update is run directly instead of waiting for a system broadcast.
        WidgetUpdater.update(context);
        // The day is drawn as a picture into the widget.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        assertNotNull(((android.widget.ImageView) widgets.getViewFor(id).findViewById(R.id.widget_day)).getDrawable());
    }

    @Test
    public void widgetConfigureScreenSavesOrCancels() {
        Device.start();
        int id = placeWidget();
        HebDateAppWidgetConfigure screen = configure(id);
        // Spinner position 1 is expected to store the theme "blue".
        screen.spinner.setSelection(1);
        screen.checkBox.setChecked(true);
        screen.findViewById(R.id.save_button).performClick();
        ShadowActivity result = shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // The result must carry the widget id under "appWidgetId", the value of
        // EXTRA_APPWIDGET_ID.
        assertEquals(id, result.getResultIntent().getIntExtra("appWidgetId", -1));
        HebDateAppWidgetConfigure.WidgetConfig config = HebDateAppWidgetConfigure.loadConfig(context, id);
        assertEquals("blue", config.themeName);
        assertTrue(config.checked);

        // Opened again it shows the stored choices; Cancel leaves them as they were.
        screen = configure(id);
        assertEquals(1, screen.spinner.getSelectedItemPosition());
        assertTrue(screen.checkBox.isChecked());
        // These changes are made before Cancel, which must not write them.
        screen.spinner.setSelection(3);
        screen.checkBox.setChecked(false);
        screen.findViewById(R.id.cancel_button).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        config = HebDateAppWidgetConfigure.loadConfig(context, id);
        assertEquals("blue", config.themeName);
        assertTrue(config.checked);
    }

    @Test
    public void removedWidgetForgetsItsSettings() {
        Device.start();
        int id = placeWidget();
        HebDateAppWidgetConfigure.WidgetConfig config = new HebDateAppWidgetConfigure.WidgetConfig();
        config.themeName = "green";
        config.checked = true;
        HebDateAppWidgetConfigure.saveSettings(context, id, config);
        // The launcher removes the widget: the system tells its provider.
        Intent deleted = new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // onReceive is called directly with the deleted broadcast, as the system would deliver it.
        new TodaysDateProvider().onReceive(context, deleted);
        config = HebDateAppWidgetConfigure.loadConfig(context, id);
        // A null theme and an unchecked box are what loadConfig gives once the saved entry is
        // gone.
        assertNull(config.themeName);
        assertFalse(config.checked);
    }
}
