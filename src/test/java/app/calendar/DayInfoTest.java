/*
 * Drives the main activity's day info view under Robolectric and checks what each day's page
 * shows. Every test begins with a freshly started app and an activity opened on today, held in the
 * controller and activity fields. The helpers reach the info fragment, its pager and the pager's
 * current page through the fragment manager, so they only work once openInfo or another step has
 * put the info fragment in the content frame. Input comes as clicks, synthetic touch sequences and
 * menu calls, each followed by idling the main looper so posted work has run before anything is
 * asserted. Tests that change preferences restart the activity so the new values are read on
 * creation.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lionscribe.heb.R;
import com.lionscribe.hebdate.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/**
 * The fixed qualifiers give a 720 px wide screen (360 dp at xhdpi), which the swipe and pinch
 * coordinates depend on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DayInfoTest {
    private MainApplication app;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Today's day number as CalendarMonth.fromMillis gives it; shown days are compared against it
     * and its neighbours.
     */
    private int today;

    @Before
    public void startOnADevice() {
        // The app is restarted before every test so start-up state from an earlier test does not
        // carry over.
        app = Device.start();
        today = CalendarMonth.fromMillis(System.currentTimeMillis());
        // zoomScale is static, so a zoom left by the pinch test would otherwise change text sizes
        // in later tests.
        DayPagerFragment.zoomScale = 1f;
        start();
    }

    private void start() {
        start(today);
    }

    private void start(int day) {
        // The day to open is passed under "key_current_day"; setup takes the activity through
        // create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("key_current_day", day)).setup();
        activity = controller.get();
        idle();
    }

    private void idle() {
        // Idling over one second of looper time also runs tasks posted with a delay up to a
        // second, not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private InfoFragment info() {
        // The cast fails if the content frame holds another fragment, such as the month view shown
        // before openInfo.
        return (InfoFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private DayPager pager() {
        return (DayPager) info().getView().findViewById(R.id.pager);
    }

    private InfoFragment.InfoContent page() {
        // The adapter's current page is the one for the shown day; the lookups below all read from
        // it.
        return (InfoFragment.InfoContent) pager().getAdapter().current;
    }

    private String text(int id) {
        TextView view = (TextView) page().findViewById(id);
        // A hidden view reads as the empty string, so an assert of "" passes for both a blank row
        // and a hidden one.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    private void openInfo() {
        activity.findViewById(R.id.imageMenuInfo).performClick();
        idle();
    }

    private static int day(int year, int month, int dayOfMonth) {
        // Epoch days are shifted by a fixed offset into the numbering getShownDay returns: 1
        // January 1970 is epoch day 0 and gives 2092591, and each later day adds one.
        return (int) LocalDate.of(year, month, dayOfMonth).toEpochDay() + 2092591;
    }

    private View learningRow(String name) {
        // Rows are found by their tag, the cycle's name, so null means no row was ever built for
        // that cycle on this page.
        return page().findViewById(R.id.learning_layout).findViewWithTag(name);
    }

    private void swipe(float fromX, float toX) {
        // All four events share one down time so the pager reads them as a single gesture lasting
        // 50 ms; from 600 to 100 is a 500 px drag, well over half the 720 px width.
        long time = SystemClock.uptimeMillis();
        DayPager pager = pager();
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 500, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 500, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_MOVE, toX, 500, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, toX, 500, 0));
        idle();
    }

    @Test
    public void infoIconOpensTodaysInfo() {
        openInfo();
        assertEquals(6, info().getViewType());
        assertEquals(today, info().getShownDay());
        assertEquals(today, page().dayHelper.hebrew.absoluteDay);
        assertEquals(DateFormatter.format(app, new CalendarMonth(app, today), true, false, false), activity.getTitle().toString());
        assertEquals(2, activity.getActionBar().getSelectedNavigationIndex());
        assertNotNull(learningRow("בבלי"));
        // The last analytics hit must carry the info fragment's screen name under "&cd", so
        // opening the view is reported.
        List<Map<String, String>> hits = AnalyticsService.getInstance(app).getHits();
        assertEquals("HebDate InfoFragment", hits.get(hits.size() - 1).get("&cd"));
        // The action bar's screen list: back to the month, then to the info view again.
        activity.onNavigationItemSelected(0, 4);
        idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof MonthFragment);
        activity.onNavigationItemSelected(2, 6);
        idle();
        // Coming back to the info view opens it on today again.
        assertEquals(today, info().getShownDay());
    }

    @Test
    public void swipesGoToOtherDays() {
        openInfo();
        // A right-to-left drag moves one day forward; the two drags back then land one day before
        // today.
        swipe(600, 100);
        assertEquals(today + 1, info().getShownDay());
        assertEquals(today + 1, page().dayHelper.hebrew.absoluteDay);
        assertEquals(DateFormatter.format(app, new CalendarMonth(app, today + 1), true, false, false), activity.getTitle().toString());
        swipe(100, 600);
        swipe(100, 600);
        assertEquals(today - 1, info().getShownDay());
        // Once the swipes settle, the scroll offset must be a whole number of page widths, so no
        // page is left partly shown.
        assertEquals(0, pager().getScrollX() % pager().getWidth());
        // Today goes back to today.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_today));
        idle();
        assertEquals(today, info().getShownDay());
        assertEquals(today, page().dayHelper.hebrew.absoluteDay);
    }

    @Test
    public void eachDayShowsItsHolidayParshaRoshChodeshMoladOmerAndAvot() {
        openInfo();
        info().goToDay(day(2024, 4, 23), false);
        idle();
        assertEquals("פסח א'", text(R.id.holiday));
        assertEquals("הדלקת נרות", text(R.id.candle_lighting));
        assertEquals("", text(R.id.parsha));
        assertEquals(View.GONE, page().findViewById(R.id.molad_rtl).getVisibility());
        // A Shabbat in the omer, the first after Pesach.
        info().goToDay(day(2024, 5, 4), false);
        idle();
        assertEquals("פרשת אחרי מות", text(R.id.parsha));
        assertEquals("י\"א בעומר", text(R.id.sefira));
        assertEquals("פרקי אבות א", text(R.id.pirkei_avos));
        assertEquals("", text(R.id.holiday));
        // Rosh Chodesh Iyar 5784, molad Wednesday 11:41 and 8 chalakim.
        info().goToDay(day(2024, 5, 9), false);
        idle();
        assertEquals("ב' דראש חודש אייר", text(R.id.rosh_chodesh));
        assertEquals(View.VISIBLE, page().findViewById(R.id.molad_rtl).getVisibility());
        assertEquals("יום ד'", text(R.id.molad_day_rtl));
        assertEquals("11", text(R.id.molad_hours_rtl));
        assertEquals("41", text(R.id.molad_minutes_rtl));
        assertEquals("8", text(R.id.molad_chalokim_rtl));
        assertEquals("ט\"ז בעומר", text(R.id.sefira));
        assertEquals("", text(R.id.pirkei_avos));
        // With local names the molad shows in its left-to-right row.
        BackupFileStore.getPrefs(app).edit().putBoolean("preferences_show_names_in_hebrew", false).commit();
        BackupFileStore.initDefaults(app);
        controller.pause().stop().destroy();
        start(day(2024, 5, 9));
        openInfo();
        assertEquals(View.GONE, page().findViewById(R.id.molad_rtl).getVisibility());
        // The local weekday name from formatWeekday(3) must stand where the Hebrew row showed "יום
        // ד'".
        assertEquals(DateFormatter.formatWeekday(3), text(R.id.molad_day_ltr));
        assertEquals("11", text(R.id.molad_hours_ltr));
        assertEquals("41", text(R.id.molad_minutes_ltr));
        assertEquals("2 Rosh Chodesh Iyar", text(R.id.rosh_chodesh));
        assertEquals("Day 16 of the Omer", text(R.id.sefira));
    }

    @Test
    public void learningRowsShowFromTheirCyclesStart() {
        // The activity built by the setup on today is closed so this test can start on 1 January
        // 1975, when the Bavli cycle has a row but the other three checked here do not.
        controller.pause().stop().destroy();
        start(day(1975, 1, 1));
        openInfo();
        assertEquals(day(1975, 1, 1), info().getShownDay());
        assertNotNull(learningRow("בבלי"));
        assertNull(learningRow("ירושלמי"));
        assertNull(learningRow("רמב\"ם - א"));
        assertNull(learningRow("מוהר\"ן"));
        // The page reused for today and back again hides the rows that this day lacks.
        info().goToDay(today, false);
        idle();
        info().goToDay(day(1975, 1, 1), false);
        idle();
        assertEquals(View.GONE, learningRow("מוהר\"ן").getVisibility());
        assertEquals(View.VISIBLE, learningRow("בבלי").getVisibility());
    }

    @Test
    public void aLearningSettingOffHidesItsRow() {
        // Both settings are committed before the restart so the new activity reads them when it
        // builds its rows.
        BackupFileStore.getPrefs(app).edit().putBoolean("preferences_learning_show_dafyomi", false).putBoolean("preferences_learning_show_rambam_one", false).commit();
        controller.pause().stop().destroy();
        start();
        openInfo();
        assertNull(learningRow("בבלי"));
        assertNull(learningRow("רמב\"ם - א"));
        // The remaining cycles still show, so turning off two settings removes only their own
        // rows.
        for (String name : new String[]{"ירושלמי", "משנה", "רמב\"ם - ג", "חפץ חיים", "מוהר\"ן"})
            assertNotNull(name, learningRow(name));
    }

    @Test
    public void showInfoInTheDayMenuOpensThePressedDay() {
        // Before openInfo the content frame still holds the month fragment.
        MonthFragment month = (MonthFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
        MonthView cell = (MonthView) month.pager.views[0];
        // Taking the midpoints between column edges 3 and 4 and row edges 4 and 5 places the press
        // in column 3 of row 4.
        float x = (cell.columnEdges[3] + cell.columnEdges[4]) / 2f;
        float y = (cell.rowEdges[4] + cell.rowEdges[5]) / 2f;
        long time = SystemClock.uptimeMillis();
        // Only a down event is sent; the menu dialog read below comes from this press once the
        // looper has idled.
        cell.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        idle();
        // Cells run row by row, seven to a row, so column 3 of row 4 is index 4 * 7 + 3 = 31.
        int pressed = cell.selection.cells[4 * 7 + 3].hebrew.absoluteDay;
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        int position = 0;
        // The entry is found by its id 5, so the test does not depend on the order of the menu
        // items.
        while (((MenuItem) items.getAdapter().getItem(position)).getItemId() != 5)
            position++;
        items.performItemClick(null, position, 5);
        idle();
        assertEquals(6, info().getViewType());
        assertEquals(pressed, info().getShownDay());
        assertEquals(pressed, page().dayHelper.hebrew.absoluteDay);
    }

    @Test
    public void pinchZoomChangesTheTextSizeAndIsKeptAfterARestart() {
        openInfo();
        TextView name = (TextView) learningRow("בבלי").findViewById(R.id.name);
        float size = name.getTextSize();
        long time = SystemClock.uptimeMillis();
        // PointerProperties start with id 0, so only the second finger needs its id set.
        MotionEvent.PointerProperties[] pointers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pointers[1].id = 1;
        DayPager pager = pager();
        // One finger goes down alone, then the second as a pointer-down event with index 1 shifted
        // into the action's index bits, as Android reports a second finger.
        pager.dispatchTouchEvent(pinch(time, MotionEvent.ACTION_DOWN, 1, pointers, 350));
        pager.dispatchTouchEvent(pinch(time + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, pointers, 350));
        // The span grows from 350 to 500 to 720 px, about a twofold spread, and the text must end
        // at least 1.3 times its size.
        pager.dispatchTouchEvent(pinch(time + 30, MotionEvent.ACTION_MOVE, 2, pointers, 500));
        pager.dispatchTouchEvent(pinch(time + 50, MotionEvent.ACTION_MOVE, 2, pointers, 720));
        pager.dispatchTouchEvent(pinch(time + 60, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, pointers, 720));
        pager.dispatchTouchEvent(pinch(time + 70, MotionEvent.ACTION_UP, 1, pointers, 720));
        idle();
        float zoomed = name.getTextSize();
        assertTrue(zoomed > size * 1.3f);
        // The pinch must not also be taken as a swipe, so the shown day stays today.
        assertEquals(today, info().getShownDay());

        controller.pause().stop().destroy();
        // The static scale is reset before the restart, so a kept size can only come from state
        // stored by the app.
        DayPagerFragment.zoomScale = 1f;
        start();
        openInfo();
        // The size after the restart must match the zoomed size within half a pixel.
        assertEquals(zoomed, ((TextView) learningRow("בבלי").findViewById(R.id.name)).getTextSize(), 0.5f);
    }

    /** Two fingers on a line, spread apart by span. */
    private static MotionEvent pinch(long time, int action, int count, MotionEvent.PointerProperties[] pointers, float span) {
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // The fingers are centred on x = 360, the middle of the 720 px screen; a span of 350 puts
        // them at 185 and 535.
        coords[0].x = 360 - span / 2;
        coords[1].x = 360 + span / 2;
        coords[0].y = coords[1].y = 600;
        coords[0].pressure = coords[1].pressure = coords[0].size = coords[1].size = 1;
        return MotionEvent.obtain(time, time, action, count, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
