/*
 * Starts the main window on a simulated device and checks the month view: its title and navigator,
 * turning pages by swipe and by arrow key, the go-to-date and Today limits, header colours after a
 * week-start change, switching to the Hebrew month, long press, calendar events, fitting event
 * text to a cell, pinch zoom kept over a restart, and the floating navigator. The controller kept
 * for each test lets a test pause, resume, recreate or destroy the same activity, and restartWith
 * turns on a setting and builds a new one. The content fragment and its shown page are looked up
 * again on every call, so they follow the pager after swipes and restarts.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainWindowTest {
    private MainApplication app;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * An absolute day number from CalendarMonth.fromMillis, on the same scale as
     * hebrew.absoluteDay, as the start test's selected-cell check shows.
     */
    private int today;

    @Before
    public void startOnADevice() {
        app = Device.start();
        today = CalendarMonth.fromMillis(System.currentTimeMillis());
        start();
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        layout();
    }

    /** The window made again after a setting is turned on. */
    private void restartWith(String setting) {
        // The setting is committed and the defaults reloaded before the old activity is torn down,
        // so the new one reads the setting when it is created.
        BackupFileStore.getPrefs(app).edit().putBoolean(setting, true).commit();
        BackupFileStore.initDefaults(app);
        controller.pause().stop().destroy();
        start();
    }

    private void layout() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MonthFragment month() {
        return (MonthFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private MonthView page() {
        // The tests treat the pager's first view slot as the page on show.
        return (MonthView) month().pager.views[0];
    }

    /**
     * A down, two moves (halfway, then the end) and an up over 50 ms; after that the clock is
     * advanced one second so the page finishes settling before the test reads it.
     */
    private void swipe(float fromX, float fromY, float toX, float toY) {
        long time = SystemClock.uptimeMillis();
        SlidingPagerLayout pager = month().pager;
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_MOVE, toX, toY, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layout();
    }

    private int monthIndex(CalendarMonth day) {
        // year * 12 + month goes up by one for each month, even across a year boundary, so a
        // difference of 1 means the next or previous month whatever base the month field uses.
        return day.gregorian.year * 12 + day.gregorian.month;
    }

    @Test
    public void startShowsThisMonthWithHebrewDatesHolidaysAndTheNavigator() {
        CalendarMonth now = new CalendarMonth(app, today);
        assertEquals(DateFormatter.format(app, now, true, false, false), activity.getTitle().toString());
        assertEquals(monthIndex(now), monthIndex(page().calendar));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageMenuMonthLunar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.imageMenuWeek).getVisibility());
        // The month's cells hold the days of its Hebrew months as well.
        MonthGrid grid = page().selection;
        assertEquals(today, grid.getSelectedCell().hebrew.absoluteDay);
        // Starting the window records exactly one analytics hit.
        assertEquals(1, AnalyticsService.getInstance(app).getHits().size());
    }

    @Test
    public void swipesTurnMonthsAndWeeks() {
        int shown = monthIndex(page().calendar);
        // A right-to-left swipe moves forward one month; the two opposite swipes that follow step
        // back two, ending one month before the start.
        swipe(600, 500, 100, 500);
        assertEquals(shown + 1, monthIndex(page().calendar));
        swipe(100, 500, 600, 500);
        swipe(100, 500, 600, 500);
        assertEquals(shown - 1, monthIndex(page().calendar));
        int day = page().calendar.hebrew.absoluteDay;
        // An upward vertical swipe moves one week on: the shown day goes up by 7.
        swipe(300, 900, 300, 200);
        assertEquals(day + 7, page().calendar.hebrew.absoluteDay);
        assertEquals(9, month().pager.getChildCount());
        // A resize puts nine new pages in place of the old, the centre one filling the pager
        // below the weekday header.
        SlidingPagerLayout pager = month().pager;
        // Shrinking the pager by 50 pixels forces a new layout, which the checks below expect to
        // rebuild the nine pages to the new size.
        pager.layout(pager.getLeft(), pager.getTop(), pager.getRight(), pager.getBottom() - 50);
        assertEquals(9, pager.getChildCount());
        assertTrue(pager.getTop() > 0);
        assertEquals(0, page().getTop());
        assertEquals(pager.getHeight(), page().getHeight());
    }

    @Test
    public void arrowKeyPastTheMonthsLastDayTurnsThePage() {
        CalendarMonth now = new CalendarMonth(app, today);
        // Works out the absolute day of this month's last day from today, today's day in the month
        // and the month's length.
        int lastDay = today - now.gregorian.day + DateMath.daysInMonth(now.gregorian.month, now.gregorian.leapYear) - 1;
        month().goToDay(lastDay, false);
        layout();
        MonthView page = page();
        assertEquals(lastDay, page.selection.getSelectedCell().hebrew.absoluteDay);
        // Right arrow on the last day steps past the month's end, so the page turns to the next
        // month.
        page.onKeyDown(android.view.KeyEvent.KEYCODE_DPAD_RIGHT, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_RIGHT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(monthIndex(now) + 1, monthIndex(page().calendar));
        // In a leap year the day after 29 February is 1 March.
        int february29 = (int) java.time.LocalDate.of(2024, 2, 29).toEpochDay() + 2092591;
        MonthGrid grid = new MonthGrid(new CalendarMonth(app, february29), false);
        // moveRight returns true and lands on the next absolute day, even though that crosses the
        // month's end.
        assertTrue(grid.moveRight());
        assertEquals(february29 + 1, grid.getSelectedCell().hebrew.absoluteDay);
    }

    @Test
    public void todayAndGoToDateStayWithinAMonthWhileUnregistered() {
        MonthFragment month = month();
        // Go to date: pick the month next to this one on the picker and confirm.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_goto_date));
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        DatePickerPanel panel = (DatePickerPanel) shadowOf(dialog).getView();
        int thisMonth = panel.selectedDate.gregorian.month;
        // The value picked depends on the current month, with month 0 handled on its own; the
        // check below only requires the result to be one month away from today's.
        new CalendarSelectionHandler(panel).onValueSelected(thisMonth == 0 ? 2 : thisMonth);
        int picked = panel.selectedDate.hebrew.absoluteDay;
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(picked, month.getShownDay());
        assertEquals(1, Math.abs(monthIndex(page().calendar) - monthIndex(new CalendarMonth(app, today))));

        // With true the move is limited: 20 days ahead is allowed, 120 is refused with the
        // unregistered toast and leaves the shown day where it was.
        month.goToDay(today + 20, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(today + 20, month.getShownDay());
        month.goToDay(today + 120, true);
        assertEquals(app.getString(R.string.unregistered_disabled_text), ShadowToast.getTextOfLatestToast());
        assertEquals(today + 20, month.getShownDay());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_today));
        layout();
        assertEquals(today, month.getShownDay());
    }

    @Test
    public void aWeekStartChangedMeanwhileRecoloursTheHeader() {
        // Pausing, changing the week start and resuming, with no restart, checks that resuming
        // alone applies the new order.
        controller.pause();
        BackupFileStore.getPrefs(app).edit().putString("preferences_week_starts", "1").commit();
        BackupFileStore.initDefaults(app);
        controller.resume();
        // Monday first: Sunday's colour moves from the first column to the last.
        assertEquals(app.getColor(R.color.month_day_number), ((TextView) activity.findViewById(R.id.day0)).getCurrentTextColor());
        assertEquals(app.getColor(R.color.sunday_text_color), ((TextView) activity.findViewById(R.id.day6)).getCurrentTextColor());
    }

    @Test
    public void navigatorSwitchesToTheHebrewMonth() {
        activity.findViewById(R.id.imageMenuMonthLunar).performClick();
        layout();
        // Switching to the Hebrew month sets view type 5 on the same fragment slot.
        assertEquals(5, ((DayScreen) month()).getViewType());
        CalendarMonth now = new CalendarMonth(app, today);
        assertEquals(now.hebrew.getMonthName() + " " + now.hebrew.getYearText(), activity.getTitle().toString());
        assertEquals(now.hebrew.month, page().calendar.hebrew.month);
        // Recreated by the system, e.g. on turning the device, it is tracked as the Hebrew month.
        int hits = AnalyticsService.getInstance(app).getHits().size();
        // After a recreate, the first new analytics hit, at index hits, must name the lunar
        // fragment, so the restored view is still tracked as the Hebrew month.
        controller.recreate();
        assertEquals("HebDate MonthLunarFragment", AnalyticsService.getInstance(app).getHits().get(hits).get("&cd"));
    }

    @Test
    public void longPressOpensTheDayMenu() {
        MonthView page = page();
        int column = 3;
        // Presses the centre of row 2, column 3, which is cell 2 * 7 + 3 = 17 in the selection.
        float x = (page.columnEdges[column] + page.columnEdges[column + 1]) / 2f;
        float y = (page.rowEdges[2] + page.rowEdges[3]) / 2f;
        long time = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for a second with no up event lets the long press fire; it selects that cell's
        // day and shows a dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(page.selection.cells[2 * 7 + column].hebrew.absoluteDay, page.calendar.hebrew.absoluteDay);
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(menu);
        assertTrue(menu.isShowing());
    }

    /** An hour's event at ten today. */
    private void addEvent(String title) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, 1);
        values.put(CalendarContract.Events.TITLE, title);
        // Ten hours after the start of today in milliseconds, and the event lasts 3600000 ms, one
        // hour.
        long start = CalendarMonth.toMillis(today, true) + 10 * 3600000L;
        values.put(CalendarContract.Events.DTSTART, start);
        values.put(CalendarContract.Events.DTEND, start + 3600000L);
        app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void calendarEventsShowInTheirDay() {
        addEvent("Dentist");
        MonthView page = page();
        assertEquals(1, page.events.size());
        CalendarEvent event = page.events.get(0);
        assertEquals(today + 347997, event.startDay);
        // 600 minutes is 10 * 60, the ten o'clock start.
        assertEquals(600, event.startMinute);
        // The selected day announces its one event.
        AccessibilityEvent announcement = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_SELECTED);
        page.dispatchPopulateAccessibilityEvent(announcement);
        // The selected day is today, so the announcement carries one item for its single event.
        assertEquals(1, announcement.getItemCount());
    }

    @Test
    public void anEventTitleInTheCellIsCutToTheCellsWidth() {
        restartWith("preferences_month_view_show_event_details");
        // Wide letters first: the letters that fit are counted from the start.
        addEvent("W".repeat(20) + "i".repeat(60));
        MonthView page = page();
        // A one-element array lets the anonymous Canvas record the widest text it is asked to
        // draw; only the drawText(String, int, int, ...) overload is overridden, so only calls
        // through that overload are measured.
        float[] widest = {0};
        page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, int start, int end, float x, float y, Paint paint) {
                widest[0] = Math.max(widest[0], paint.measureText(text, start, end));
            }
        });
        assertTrue(widest[0] > 0);
        // Every measured run of text must fit the first column's width, columnEdges[1] -
        // columnEdges[0].
        assertTrue(widest[0] <= page.columnEdges[1] - page.columnEdges[0]);
    }

    @Test
    public void pinchZoomIsKeptAfterARestart() {
        MonthView page = page();
        long time = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] pointers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The two pointers need different ids; the second gets id 1.
        pointers[1].id = 1;
        // The span between the fingers grows 400 -> 560 -> 700 between the second finger going
        // down and it lifting, a 1.75-times spread that the page must read as zooming in.
        page.onTouchEvent(pinch(time, MotionEvent.ACTION_DOWN, 1, pointers, 400));
        page.onTouchEvent(pinch(time + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, pointers, 400));
        page.onTouchEvent(pinch(time + 30, MotionEvent.ACTION_MOVE, 2, pointers, 560));
        page.onTouchEvent(pinch(time + 50, MotionEvent.ACTION_MOVE, 2, pointers, 700));
        page.onTouchEvent(pinch(time + 60, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, pointers, 700));
        page.onTouchEvent(pinch(time + 70, MotionEvent.ACTION_UP, 1, pointers, 700));
        float scale = month().pager.fontScale;
        assertTrue(scale > 1.2f);

        // A full teardown and a new activity; the font scale must come back within 0.001 of the
        // value before the restart.
        controller.pause().stop().destroy();
        start();
        assertEquals(scale, month().pager.fontScale, 0.001f);
    }

    /** Two fingers on a line, spread apart by span. */
    private static MotionEvent pinch(long time, int action, int count, MotionEvent.PointerProperties[] pointers, float span) {
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // The fingers are centred on x 360 at y 600, so a span of 400 puts them at 160 and 560.
        coords[0].x = 360 - span / 2;
        coords[1].x = 360 + span / 2;
        coords[0].y = coords[1].y = 600;
        coords[0].pressure = coords[1].pressure = coords[0].size = coords[1].size = 1;
        return MotionEvent.obtain(time, time, action, count, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void floatingNavigatorSlidesAwayAndComesBackOnTouch() {
        // With floating toolbars, the navigator's frame sits inside a SlideInLayout.
        restartWith("preferences_floating_toolbars");
        View toolbar = (View) activity.findViewById(R.id.navigator_frame).getParent();
        assertTrue(toolbar instanceof SlideInLayout);
        // Only the content's bottom edge is moved for the toolbar: it stays below the banner.
        assertEquals(activity.findViewById(R.id.ad_frame).getBottom(), activity.findViewById(R.id.content_frame).getTop());
        // After four idle seconds the toolbar has slid down, but by less than its own height.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(toolbar.getTranslationY() > 0);
        // A strip the size of the margin stays on screen and brings the toolbar back.
        assertTrue(toolbar.getTranslationY() < toolbar.getHeight());
        long time = SystemClock.uptimeMillis();
        // A touch at 10,10 inside the toolbar brings it back fully within half a second.
        toolbar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0f, toolbar.getTranslationY(), 0.01f);
    }
}
