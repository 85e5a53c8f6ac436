/*
 * Tests the settings screen, which is the BackupFileStore activity reached from the main menu.
 * Setup stores one preference before the application starts, opens MainActivity, then builds the
 * settings from the intent main started. click finds the list row holding a given preference and
 * clicks it; clickOk also confirms the resulting dialog. up leaves through the home button, checks
 * that MainActivity is relaunched, destroys the settings and rebuilds main from that intent.
 * Changed settings are then checked in freshly built views, in the status-bar notification and in
 * the backup files under Utils.getStorageDir.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.text.format.DateUtils;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.view.View;
import android.widget.TextView;

import com.lionscribe.heb.R;
import com.lionscribe.hebdate.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {
    private MainApplication app;
    private MainActivity main;
    /**
     * Kept so up() can take the settings activity through pause, stop and destroy; each
     * openSettings replaces it.
     */
    private ActivityController<BackupFileStore> controller;

    @Before
    public void openSettingsFromTheMenu() {
        // The status-bar date changes at the civil midnight, not at sunset, whatever hour the tests run.
        BackupFileStore.getPrefs(RuntimeEnvironment.getApplication()).edit().putBoolean("preferences_hebdatebar_dusk", false).commit();
        // Runs after the commit above, so the application starts with the civil-midnight setting
        // already stored.
        app = Device.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        openSettings();
    }

    private void openSettings() {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        // The menu action only records the intent; the settings activity exists once the
        // controller below is built from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(BackupFileStore.class, intent).setup();
        idle();
    }

    /** Up: the settings close and the main window is launched again. */
    private void up() {
        BackupFileStore settings = controller.get();
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        idle();
        assertTrue(settings.isFinishing());
        // The settings must start MainActivity again; that intent is the only route back to the
        // main screen in these tests.
        Intent launch = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // Running the closing callbacks matters: the first test expects the settings backup file
        // to exist once this has run.
        controller.pause().stop().destroy();
        // The main window is rebuilt from the launch intent, so its views are built fresh under
        // the changed settings.
        main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the preference's row in the settings list. */
    private void click(String key) {
        BackupFileStore settings = controller.get();
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // An identity comparison: the row must hold the very Preference object that
            // findPreference returns for the key.
            if (adapter.getItem(i) == settings.findPreference(key)) {
                // A row view is built fresh and passed as the clicked view, as the list would do
                // on a real tap.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        // Fails when the key has no row, for example a misspelled key, instead of letting the test
        // go on without the click.
        throw new AssertionError("no row " + key);
    }

    private void clickOk(String key) {
        click(key);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String headerText(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private File backupFolder() {
        return new File(Utils.getStorageDir(false), "backup");
    }

    @Test
    public void settingsShowWithTheirItemsAndUpLeadsBack() {
        BackupFileStore settings = controller.get();
        assertNotNull(settings.findPreference("preferences_language"));
        assertNotNull(settings.findPreference("preferences_show_names_in_hebrew"));
        assertTrue(settings.findPreference("preferences_show_hebdatebar").isEnabled());
        // The summary and the about dialog both carry the build version "1.0" from the test build.
        assertEquals("1.0", settings.findPreference("build_version").getSummary().toString());
        // The home-as-up bit must be set, since up() leaves through android.R.id.home.
        assertTrue((settings.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        up();
        // Leaving the settings writes the settings backup.
        assertTrue(new File(backupFolder(), "hebdate.prefs").exists());
    }

    @Test
    public void weekStartIsraelHolidaysAndTwentyFourHourReachTheViews() {
        click("preferences_week_starts");
        // Picks the second entry in the week-start list; the assertions after up() expect Monday
        // as the first day.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        idle();
        click("preferences_holiday_israel");
        // Read before the toggle, so the zmanim check below expects the inverted value whatever
        // the default was.
        boolean twentyFour = BackupFileStore.getTwentyFourHour();
        click("preferences_twentyfour_hour");
        up();
        // Monday is the first column now.
        assertEquals(DateUtils.getDayOfWeekString(java.util.Calendar.MONDAY, DateUtils.LENGTH_MEDIUM), headerText(R.id.day0));
        MonthFragment month = (MonthFragment) main.getFragmentManager().findFragmentById(R.id.content_frame);
        MonthView page = (MonthView) month.pager.views[0];
        // The first cell of the first month page must now hold a day whose hebrew.dayOfWeek is 1,
        // matching the Monday header.
        assertEquals(1, page.selection.cells[0].hebrew.dayOfWeek);
        // The eighth day of Pesach 5784 is a holiday only outside Israel.
        main.findViewById(R.id.imageMenuInfo).performClick();
        idle();
        InfoFragment info = (InfoFragment) main.getFragmentManager().findFragmentById(R.id.content_frame);
        // The day is built from 2024-04-30, the date the comment above refers to.
        info.goToDay((int) java.time.LocalDate.of(2024, 4, 30).toEpochDay() + 2092591, false);
        idle();
        DayPager pager = (DayPager) info.getView().findViewById(R.id.pager);
        // The adapter's current field is the page being shown; its holiday line must be hidden now
        // that Israel holidays are on.
        TextView holiday = (TextView) ((View) pager.getAdapter().current).findViewById(R.id.holiday);
        assertEquals(View.GONE, holiday.getVisibility());
        // The zmanim follow the clock setting.
        main.findViewById(R.id.imageMenuZmanim).performClick();
        idle();
        ZmanimFragment zmanim = (ZmanimFragment) main.getFragmentManager().findFragmentById(R.id.content_frame);
        String time = ((TextView) zmanim.getView().findViewById(R.id.zmanim_one)).getText().toString();
        // The pattern allows no a/p suffix, so "5:12:30" matches while "5:12:30a" does not; it
        // must match exactly when 24-hour was off before the toggle.
        assertEquals(!twentyFour, time.matches("\\d{1,2}:\\d\\d:\\d\\d"));
    }

    @Test
    public void statusBarDateTurnsOnAndOff() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        CheckBoxPreference bar = (CheckBoxPreference) controller.get().findPreference("preferences_show_hebdatebar");
        // Checked by default, so the notification already exists right after setup.
        assertTrue(bar.isChecked());
        assertTodaysDate(shadowOf(manager).getNotification(2));
        click("preferences_show_hebdatebar");
        up();
        // Unchecking and leaving must cancel notification 2, not just stop updating it.
        assertNull(shadowOf(manager).getNotification(2));

        // Opened again from the main activity that up() rebuilt.
        openSettings();
        click("preferences_show_hebdatebar");
        up();
        assertTodaysDate(shadowOf(manager).getNotification(2));
    }

    private void assertTodaysDate(Notification notification) {
        assertNotNull(notification);
        CalendarMonth today = new CalendarMonth(app);
        // The icon level carries the Hebrew day of the month.
        assertEquals(today.hebrew.day, notification.iconLevel);
        // The small icon's name uses the month index plus one, zero-padded: month 0 gives
        // ic_month_01, month 11 gives ic_month_12.
        int icon = app.getResources().getIdentifier(String.format(Locale.US, "ic_month_%02d", today.hebrew.month + 1), "drawable", app.getPackageName());
        assertEquals(icon, notification.getSmallIcon().getResId());
        // The notification must be marked ongoing.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }

    @Test
    public void backupWritesTheBackupAndSaysSo() {
        clickOk("preferences_backup");
        assertEquals(app.getString(R.string.preferences_backup_toast_successfull), ShadowToast.getTextOfLatestToast());
        // Both the database copy and the settings copy must be written by a single backup.
        assertTrue(new File(backupFolder(), "hebdate.db").exists());
        assertTrue(new File(backupFolder(), "hebdate.prefs").exists());
    }

    @Test
    public void restoreBringsBackSettingsAndAPlace() {
        Set<String> responses = new HashSet<>(Arrays.asList("On my way", "Running late"));
        // A string set is stored before the backup, so restore must bring back a set-valued
        // preference, not only plain values.
        BackupFileStore.getPrefs(app).edit().putStringSet("preferences_quick_responses", responses).commit();
        clickOk("preferences_backup");
        // The number of places at backup time; restore must return to it.
        long places = DatabaseUtils.queryNumEntries(MainApplication.getLocationsDbHelper().getReadableDatabase(), "table_locations");
        // Changed after the backup, so restore must set it back to false.
        click("preferences_holiday_israel");
        assertTrue(BackupFileStore.getHolidayIsrael());
        // Added after the backup; restore must drop it again, since the count afterwards must
        // equal the one taken at backup time.
        BackupRestoreHelper.insertLocation(MainApplication.getLocationsDbHelper().getWritableDatabase(), "Haifa", 0, 32.8f, 35f, 0, "Asia/Jerusalem", 30, 0, 0, 0, 0, 0, 0, 0);

        clickOk("preferences_restore");
        assertEquals(app.getString(R.string.preferences_restore_toast_successfull), ShadowToast.getTextOfLatestToast());
        assertFalse(BackupFileStore.getHolidayIsrael());
        assertEquals(responses, new HashSet<>(Arrays.asList(BackupFileStore.getQuickResponses(app))));
        // The screen is made again and shows the restored value.
        assertFalse(((CheckBoxPreference) controller.get().findPreference("preferences_holiday_israel")).isChecked());
        assertEquals(places, DatabaseUtils.queryNumEntries(MainApplication.getLocationsDbHelper().getReadableDatabase(), "table_locations"));
    }

    @Test
    public void restoreWithoutABackupFails() {
        // Nothing was backed up in this test, so restore must report failure with its toast.
        clickOk("preferences_restore");
        assertEquals(app.getString(R.string.preferences_restore_toast_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSettingsBackupWithAnUnexpectedClassIsRefused() throws Exception {
        // The folder may not exist yet in a fresh run, and the stream below would fail without it.
        backupFolder().mkdirs();
        HashMap<String, Object> entries = new HashMap<>();
        entries.put("preferences_holiday_israel", Boolean.TRUE);
        entries.put("preferences_quick_responses", new java.util.ArrayList<String>());
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(backupFolder(), "hebdate.prefs")))) {
            // Java serialization of a HashMap holding an ArrayList value, written where
            // restorePrefs reads the settings backup.
            out.writeObject(entries);
        }
        // Refused as a whole: the Boolean entry beside the ArrayList must not be applied either,
        // as the next line checks.
        assertFalse(BackupFileStore.restorePrefs(app));
        assertFalse(BackupFileStore.getPrefs(app).getBoolean("preferences_holiday_israel", false));
    }

    @Test
    public void anEmptySettingsBackupFailsAndIsClosed() throws Exception {
        backupFolder().mkdirs();
        File backup = new File(backupFolder(), "hebdate.prefs");
        // The file did not exist before, so createNewFile returns true and leaves a zero-length
        // file.
        assertTrue(backup.createNewFile());
        assertFalse(BackupFileStore.restorePrefs(app));
        // On Linux, /proc/self/fd lists the process's open descriptors as links; resolving each
        // one shows that none still points at the backup, so restorePrefs closed it even though
        // reading failed.
        for (File fd : new File("/proc/self/fd").listFiles())
            assertNotEquals(backup.getCanonicalPath(), fd.getCanonicalPath());
    }

    @Test
    public void textDirectionPickerStoresItsChoiceAndHebrewTextFollows() {
        click("preferences_hebrew_text_direction");
        Dialog picker = ShadowDialog.getLatestDialog();
        // Choosing this layout must store 2 under the direction key and close the picker on its
        // own.
        picker.findViewById(R.id.layoutStyleRevReg).performClick();
        idle();
        assertFalse(picker.isShowing());
        assertEquals(2, BackupFileStore.getPrefs(app).getInt("preferences_hebrew_text_direction", -1));
        up();
        // The Hebrew month's weekday names are written reversed; its Sunday is the right column.
        main.findViewById(R.id.imageMenuMonthLunar).performClick();
        idle();
        // The seven header columns run day0 to day6, so Sunday's name in day6 puts it in the
        // rightmost column.
        assertEquals(CalendarDate.getWeekdayName(0, true), headerText(R.id.day6));
    }

    @Test
    public void aboutShowsTheVersion() {
        click("preferences_about");
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the start is checked, so any text may follow the version in the message.
        assertTrue(shadowOf(about).getMessage().toString().startsWith("Version 1.0"));
    }
}
