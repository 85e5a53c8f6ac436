/*
 * Tests the zmanim screen of MainActivity: today's times for the home place, other days through
 * the month menu and swiping, choosing a place, and the saved-places editor. openZmanim taps the
 * navigator icon and returns the fragment in content_frame. page searches the view tree for the
 * page of the shown day, because the pager also holds neighbouring days. row, time and text read
 * table cells by row index in the order of LABELS. Expected sunrise values are recomputed with
 * ZmanimCalculator for the same day and place and compared with the tag a sunrise cell carries.
 * editLocations leaves for LocationEditor through the intent started by the finishing main
 * activity.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lionscribe.heb.R;
import com.lionscribe.hebdate.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ZmanimTest {
    /**
     * Labels in table row order: index 2 is Sunrise, which the sunrise helpers read, and index 12,
     * candle lighting, appears only on some days, so the first test's loop stops at 12.
     */
    private static final String[] LABELS = {"Dawn:", "Talis:", "Sunrise:", "Shema:", "Tefillah:", "Noon:",
            "Mincha Gedolah:", "Mincha Ketanah:", "Plag Hamincha:", "Sunset:", "Dusk:", "Seasonal hour:",
            "Candle lighting:"};
    /**
     * An hour of one or two digits, minutes, optional seconds and an optional a or p suffix:
     * "5:42a" and "17:42:10" both match.
     */
    private static final String TIME = "\\d{1,2}:\\d\\d(:\\d\\d)?[ap]?";
    /**
     * Parallel to LABELS: how many time cells each row fills; a 2 means zmanim_two must also hold
     * a time.
     */
    private static final int[] COLUMNS = {2, 2, 1, 2, 2, 1, 2, 2, 2, 1, 2, 2, 1};

    private MainApplication app;
    private MainActivity activity;

    @Before
    public void startOnADevice() {
        app = Device.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The navigator's Zmanim icon. */
    private ZmanimFragment openZmanim() {
        activity.findViewById(R.id.imageMenuZmanim).performClick();
        idle();
        return (ZmanimFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The page of the shown day. */
    private ZmanimFragment.ZmanimPage page(ZmanimFragment fragment) {
        return find(fragment.getView(), fragment.getShownDay());
    }

    private static ZmanimFragment.ZmanimPage find(View view, int day) {
        // Depth-first over the tree; the first page whose absoluteDay equals the day wins, and
        // null means no page for that day exists.
        if (view instanceof ZmanimFragment.ZmanimPage && ((ZmanimFragment.ZmanimPage) view).dayHelper.hebrew.absoluteDay == day)
            return (ZmanimFragment.ZmanimPage) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ZmanimFragment.ZmanimPage page = find(((ViewGroup) view).getChildAt(i), day);
                if (page != null)
                    return page;
            }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static TableRow row(View page, int index) {
        return (TableRow) ((TableLayout) page.findViewById(R.id.TableLayoutMain)).getChildAt(index);
    }

    private static String time(View page, int index, int column) {
        // Column 1 reads zmanim_one; any other value reads zmanim_two.
        return text(row(page, index), column == 1 ? R.id.zmanim_one : R.id.zmanim_two);
    }

    /** The sunrise in milliseconds after the day's start, as a tap would add it. */
    private static Object sunriseTag(View page) {
        // Row 2 is the Sunrise row in LABELS.
        return row(page, 2).findViewById(R.id.zmanim_one).getTag(R.id.id_key_zmanim_time);
    }

    private static int background(View page) {
        // Assumes the page background is a ColorDrawable; the tests compare its ARGB color.
        return ((ColorDrawable) page.findViewById(R.id.layout_zmanim_view).getBackground()).getColor();
    }

    /** The Locations submenu as the action bar builds it. */
    private Menu locations() {
        // The menu is rebuilt first so the Locations submenu reflects the current places and the
        // last choice.
        activity.invalidateOptionsMenu();
        idle();
        Menu menu = shadowOf(activity).getOptionsMenu();
        return menu.findItem(R.id.menu_zmanim_location_id).getSubMenu();
    }

    private static MenuItem titled(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).getTitle().toString().equals(title))
                return menu.getItem(i);
        // Titles are compared exactly, so a title ending in " *" does not match the bare name.
        return null;
    }

    @Test
    public void zmanimIconShowsTodaysTimesForTheHomePlace() {
        ZmanimFragment fragment = openZmanim();
        // Today as the day number the fragment reports, taken from the current time.
        int today = CalendarMonth.fromMillis(System.currentTimeMillis());
        assertEquals(today, fragment.getShownDay());
        View page = page(fragment);
        assertEquals("US, NY, New York", text(page, R.id.location_name));
        // The view takes the day's time zone state before its noon.
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        // New York's daylight state at today's noon decides the expected label, so the check holds
        // even on a day the clocks change.
        boolean dst = TimeZone.getTimeZone("America/New_York").inDaylightTime(noon.getTime());
        assertEquals(dst ? "(DST)" : "(ST)", text(page, R.id.zmanim_dst));
        // Opaque white for the home place.
        assertEquals(0xFFFFFFFF, background(page));
        for (int i = 0; i < 12; i++) {
            assertEquals(LABELS[i], text(row(page, i), R.id.zmanim_label));
            assertTrue(LABELS[i], time(page, i, 1).matches(TIME));
            if (COLUMNS[i] == 2)
                assertTrue(LABELS[i], time(page, i, 2).matches(TIME));
        }
        // Recomputed independently for the default location.
        ZmanimTimes times = ZmanimCalculator.computeTimes(app, new CalendarMonth(app, today),
                BackupRestoreHelper.loadLocation(BackupFileStore.getDefaultLocation()), null);
        // The tag holds milliseconds, so a sunrise of 21600 gives 21600000.
        assertEquals(times.sunrise * 1000L, sunriseTag(page));
        // Candle lighting shows on Fridays and holiday eves only.
        assertEquals(times.candleLighting == Integer.MIN_VALUE + 1 ? View.GONE : View.VISIBLE, row(page, 12).getVisibility());
    }

    @Test
    public void dayMenuShowsZmanimOfThePressedDay() {
        MonthView month = (MonthView) ((MonthFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame)).pager.views[0];
        // The midpoint between the edges of columns 3 and 4, and of rows 2 and 3, hits the cell at
        // row 2, column 3.
        float x = (month.columnEdges[3] + month.columnEdges[4]) / 2f;
        float y = (month.rowEdges[2] + month.rowEdges[3]) / 2f;
        long t = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The press is never released; advancing the clock a second lets the held press open the
        // day's menu dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Cells are stored row by row, seven per row, so row 2, column 3 is index 17.
        int day = month.selection.cells[2 * 7 + 3].hebrew.absoluteDay;
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++)
            if (items.getItemAtPosition(i).toString().equals(app.getString(R.string.show_zmanim_view)))
                items.performItemClick(null, i, i);
        idle();
        ZmanimFragment fragment = (ZmanimFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals(day, fragment.getShownDay());
        assertEquals(day, page(fragment).dayHelper.hebrew.absoluteDay);
    }

    @Test
    public void swipingShowsOtherDaysWithTheirTimesAndFridaysCandleLighting() {
        ZmanimFragment fragment = openZmanim();
        int today = fragment.getShownDay();
        View pager = fragment.getView().findViewById(R.id.pager);
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float right = pager.getWidth() * 0.9f;
        float left = pager.getWidth() * 0.1f;
        // A right-to-left drag from 90% to 10% of the width within 50 ms, sent as down, two moves
        // and up.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (left + right) / 2, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, left, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, left, y, 0));
        // Advancing a second lets the pager finish settling on the new page before the shown day
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int shown = fragment.getShownDay();
        // Only checks that the day changed, not which way the swipe moved.
        assertNotEquals(today, shown);
        ZmanimTimes times = ZmanimCalculator.computeTimes(app, new CalendarMonth(app, shown),
                BackupRestoreHelper.loadLocation(BackupFileStore.getDefaultLocation()), null);
        assertEquals(times.sunrise * 1000L, sunriseTag(page(fragment)));

        // The test takes dayOfWeek 5 as Friday: from a dayOfWeek of 2 the offset is (5 - 2 + 7) %
        // 7 = 3 days, and from 5 itself it is 0, so today is used.
        int friday = today + (5 - new CalendarMonth(app, today).hebrew.dayOfWeek + 7) % 7;
        fragment.goToDay(friday, false);
        idle();
        View page = page(fragment);
        assertEquals(View.VISIBLE, row(page, 12).getVisibility());
        assertEquals(LABELS[12], text(row(page, 12), R.id.zmanim_label));
    }

    @Test
    public void locationsMenuListsThePlacesAndChoosingOneChangesTimesAndBackground() {
        ZmanimFragment fragment = openZmanim();
        String sunrise = time(page(fragment), 2, 1);
        Menu places = locations();
        // The home place comes first, marked with " *" and checked; the last item opens the
        // editor.
        assertEquals("US, NY, New York *", places.getItem(0).getTitle().toString());
        assertTrue(places.getItem(0).isChecked());
        assertEquals(app.getString(R.string.edit_locations), places.getItem(places.size() - 1).getTitle().toString());
        MenuItem jerusalem = titled(places, "Israel, Jerusalem");
        // Delivered as if chosen from the options panel.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, jerusalem);
        idle();
        View page = page(fragment);
        assertEquals("Israel, Jerusalem", text(page, R.id.location_name));
        // Jerusalem's sunrise must differ from New York's, so the shown times were recomputed for
        // the new place.
        assertNotEquals(sunrise, time(page, 2, 1));
        assertEquals(0xFFFFFFCC, background(page));
        // The chosen item's id is stored as the last place, and the next line loads a place by the
        // same id.
        assertEquals(jerusalem.getItemId(), BackupFileStore.getLastLocation());
        // A fresh install seeds the Israeli places with the zone that an upgrade gives them.
        assertEquals("Asia/Jerusalem", BackupRestoreHelper.loadLocation(jerusalem.getItemId()).timeZone);
        // The last place chosen comes second and checked, after the home place.
        assertEquals("Israel, Jerusalem", locations().getItem(1).getTitle().toString());
    }

    @Test
    public void aTimeJustBeforeMidnightIsShownAsTwelveAm() throws Exception {
        // A private static method of the page, reached through reflection; invoke gets a null
        // receiver for that reason.
        Method format = ZmanimFragment.ZmanimPage.class.getDeclaredMethod("formatTime", TextView.class, int.class, boolean.class, boolean.class);
        format.setAccessible(true);
        TextView view = new TextView(app);
        // A small negative time, which the test name places just before midnight, must print as
        // 12:00a, not as a negative hour.
        format.invoke(null, view, -10, false, true);
        assertEquals("12:00a", view.getText().toString());
    }

    @Test
    public void talisTheSunNeverReachesFallsInTheMorningAsDawnDoes() {
        // At 65° north in late June the sun never sinks 11° below the horizon.
        Location north = new Location();
        north.latitude = 65;
        north.longitude = 25;
        north.timeZone = "Europe/Helsinki";
        north.dstType = 2;
        ZmanimTimes times = ZmanimCalculator.computeTimes(app, new CalendarMonth(app, new DateMath().setDate(2024, 5, 20)), north, null);
        // The test expects morningTwilight to come out equal to dawn for this place and day.
        assertEquals(times.dawn, times.morningTwilight);
    }

    @Test
    public void startsOnTheLastPlaceEvenWhenItSortsFirst() {
        int melbourne = -1;
        android.database.Cursor cursor = MainApplication.getLocationsDbHelper().getReadableDatabase().query("table_locations",
                new String[] {"_id"}, "locations_name=?", new String[] {"Australia, Melbourne"}, null, null, null);
        // Melbourne stays -1 if no place has that exact name.
        if (cursor.moveToFirst())
            melbourne = cursor.getInt(0);
        cursor.close();
        // Stored before the zmanim screen opens, so the fragment must start on Melbourne although
        // it is not first in the list.
        BackupFileStore.setLastLocation(app, melbourne);
        View page = page(openZmanim());
        assertEquals("Australia, Melbourne", text(page, R.id.location_name));
        // The same non-white background as for Jerusalem.
        assertEquals(0xFFFFFFCC, background(page));
    }

    @Test
    public void aTapOnATimeIsRefusedWhileUnregistered() {
        View page = page(openZmanim());
        // Row 2 is the sunrise; tapping it must be refused with the unregistered toast instead of
        // acting.
        row(page, 2).findViewById(R.id.zmanim_one).performClick();
        assertEquals(app.getString(R.string.unregistered_disabled_function), ShadowToast.getTextOfLatestToast());
    }

    /** Edit locations (or the place name) opens the saved places, where home is marked. */
    private LocationEditor editLocations(boolean byName) {
        ZmanimFragment fragment = openZmanim();
        if (byName) {
            page(fragment).findViewById(R.id.location_name).performClick();
        } else {
            Menu places = locations();
            activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, places.getItem(places.size() - 1));
        }
        // Opening the editor finishes the main activity, which has started the editor's intent.
        assertTrue(activity.isFinishing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        LocationEditor editor = Robolectric.buildActivity(LocationEditor.class, intent).setup().get();
        idle();
        return editor;
    }

    private static int rowOf(ListView list, String name) {
        // Starts at 1 because row 0 is the new-location entry; the " *" suffix marks the home
        // place, and -1 means the name is absent.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            String text = textOf(list, i);
            if (text.equals(name) || text.equals(name + " *"))
                return i;
        }
        return -1;
    }

    private static String textOf(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void editLocationsOpensTheSavedPlacesWhereAnotherBecomesHome() {
        LocationEditor editor = editLocations(false);
        ListView list = editor.getListView();
        assertEquals(app.getString(R.string.new_location), textOf(list, 0));
        assertEquals("US, NY, New York *", textOf(list, rowOf(list, "US, NY, New York")));
        int london = rowOf(list, "UK, London");
        // The item click selects London as the row the following context menu action works on.
        list.performItemClick(null, london, list.getAdapter().getItemId(london));
        // The test expects context item 4 to make the selected place home and close the editor.
        editor.onContextItemSelected(new RoboMenuItem(4));
        assertTrue(editor.isFinishing());
        assertEquals(list.getAdapter().getItemId(london), BackupFileStore.getDefaultLocation());

        // The editor relaunches MainActivity; the zmanim screen of that new activity must show
        // London.
        Intent main = shadowOf(editor).getNextStartedActivity();
        activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        idle();
        View page = page(openZmanim());
        assertEquals("UK, London", text(page, R.id.location_name));
        // White again, as for New York when it was the home place.
        assertEquals(0xFFFFFFFF, background(page));
    }

    @Test
    public void thePlaceNameOpensTheSavedPlacesWhereOneIsDeletedAfterConfirmation() {
        LocationEditor editor = editLocations(true);
        ListView list = editor.getListView();
        int count = list.getAdapter().getCount();
        int paris = rowOf(list, "France, Paris");
        list.performItemClick(null, paris, list.getAdapter().getItemId(paris));
        // The test expects context item 3 to ask before deleting, so the list keeps its size until
        // the dialog is confirmed.
        editor.onContextItemSelected(new RoboMenuItem(3));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(count, list.getAdapter().getCount());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After confirming, exactly one row is gone and Paris is no longer listed.
        assertEquals(count - 1, list.getAdapter().getCount());
        assertEquals(-1, rowOf(list, "France, Paris"));
    }
}
