/*
 * Drives the location form, the places list and the zmanim view on a simulated device, checking
 * that a saved place lands in the locations table, appears in the list and feeds the zmanim times
 * shown for it. Each test starts a fresh device and a local look-up server, writes that server's
 * address into the preferences before any activity opens, and stops the server afterwards. The
 * helpers build each activity from the intent the code under test started, so a test follows the
 * same hand-offs a user would: list tap, form, result back to the list, then the zmanim menu. The
 * map test also dispatches a real tap on the map view and waits for the address look-up to finish.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lionscribe.heb.R;
import com.lionscribe.hebdate.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LocationDetailTest {
    private MainApplication app;
    private LookupServer lookups;
    /**
     * Set only by zmanim() and read by chooseLocation, so a test must call zmanim() before
     * chooseLocation.
     */
    private MainActivity main;

    @Before
    public void startOnADevice() throws Exception {
        app = Device.start();
        lookups = LookupServer.start();
        // The address has to be stored before any activity reads it, and commit writes it
        // synchronously so it is there at once.
        BackupFileStore.getPrefs(app).edit().putString("preferences_lookup_server", lookups.address()).commit();
    }

    @After
    public void stopServer() {
        // Runs after every test, so each server lives only for the test that started it.
        lookups.stop();
    }

    /**
     * Opens the form straight from an intent carrying LOCATION_ID, without going through the list;
     * setup() takes the activity through create, start and resume and makes it visible.
     */
    private LocationDetailActivity open(int id) {
        Intent intent = new Intent(app, LocationDetailActivity.class).putExtra("LOCATION_ID", id);
        return Robolectric.buildActivity(LocationDetailActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void choose(Activity activity, int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The cursor is already moved to its first row, and the caller must close it. A name that
     * isn't stored gives a cursor with count 0, so check the count before reading columns.
     */
    private static Cursor row(String name) {
        Cursor cursor = MainApplication.getLocationsDbHelper().getReadableDatabase().query("table_locations", null,
                "locations_name=?", new String[] { name }, null, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    private static int column(Cursor cursor, String name) {
        // getColumnIndex gives -1 for an unknown column name, so the name must match the table
        // exactly.
        return cursor.getInt(cursor.getColumnIndex(name));
    }

    private LocationEditor editor() {
        LocationEditor editor = Robolectric.buildActivity(LocationEditor.class).setup().get();
        // Idling the main looper lets work posted during setup finish before the test reads the
        // list.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** Taps the list's row (0 is New location), then its context menu item if > 0, and opens the form. */
    private static LocationDetailActivity tap(LocationEditor editor, int position, int menuItem) {
        ListView list = editor.getListView();
        // The item id comes from the adapter, so the list's click handler gets the same id a real
        // tap would send.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        if (menuItem > 0)
            editor.onContextItemSelected(new RoboMenuItem(menuItem));
        // The list starts the form for a result, so the form is built from the intent in the
        // started-for-result queue, just as the system would start it.
        Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(LocationDetailActivity.class, intent).setup().get();
    }

    /** The list's row position of the place with this name (the home place ends in " *"), or -1. */
    private static int rowOf(LocationEditor editor, String name) {
        ListView list = editor.getListView();
        // Starts at 1 because row 0 is New location and is never a stored place.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String text = ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
            // The home place carries a trailing " *", so both spellings count as a match.
            if (text.equals(name) || text.equals(name + " *"))
                return i;
        }
        return -1;
    }

    /** Hands the form's result back to the list, as the system does when the form finishes. */
    private static void back(LocationEditor editor, LocationDetailActivity detail) {
        // The form's own intent is passed as the request, together with its result code and no
        // data intent.
        shadowOf(editor).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main window's zmanim view, as the navigator's Zmanim icon opens it. */
    private ZmanimFragment zmanim() {
        // Builds a new main window on each call and replaces main, so later menu helpers act on
        // this window.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.imageMenuZmanim).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ZmanimFragment) main.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The item of the zmanim view's Locations menu with this title, the last is Edit locations. */
    private void chooseLocation(String title) {
        // The menu is rebuilt first so it lists the places as they are stored now, including one
        // saved a moment ago.
        main.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        Menu places = shadowOf(main).getOptionsMenu().findItem(R.id.menu_zmanim_location_id).getSubMenu();
        // Falls back to the last item, Edit locations, when no title matches. Because the loop
        // never breaks, the last of several equal titles wins.
        MenuItem chosen = places.getItem(places.size() - 1);
        for (int i = 0; i < places.size(); i++)
            if (places.getItem(i).getTitle().toString().equals(title))
                chosen = places.getItem(i);
        // Passes the item through onMenuItemSelected with the options-panel feature, the same
        // route a real menu tap takes.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, chosen);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The zmanim page of the shown day. */
    private static ZmanimFragment.ZmanimPage page(View view, int day) {
        // A depth-first search of the view tree. Matching on the day as well as the type picks the
        // page that is shown from any other ZmanimPage in the tree.
        if (view instanceof ZmanimFragment.ZmanimPage && ((ZmanimFragment.ZmanimPage) view).dayHelper.hebrew.absoluteDay == day)
            return (ZmanimFragment.ZmanimPage) view;
        // The ViewGroup check in the loop condition ends the search at leaf views without casting
        // them.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ZmanimFragment.ZmanimPage page = page(((ViewGroup) view).getChildAt(i), day);
            if (page != null)
                return page;
        }
        return null;
    }

    @Test
    public void addsANewPlace() {
        zmanim();
        chooseLocation(app.getString(R.string.edit_locations));
        // Choosing Edit locations started the list activity, so the list is built from that
        // intent.
        LocationEditor editor = Robolectric.buildActivity(LocationEditor.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Row 0 without a context-menu item opens an empty form, and its candle-lighting field
        // starts at 18.
        LocationDetailActivity detail = tap(editor, 0, 0);
        assertEquals("18", text(detail, R.id.editTextCandleLighting));
        type(detail, R.id.editTextLocationName, "Gibraltar");
        type(detail, R.id.editTextLatiitude, "36.14");
        type(detail, R.id.editTextLongitude, "5.35");
        ((android.widget.RadioButton) detail.findViewById(R.id.radioButtonWest)).setChecked(true);
        type(detail, R.id.editTextElevation, "12");
        type(detail, R.id.editTextCandleLighting, "22");
        Spinner zones = (Spinner) detail.findViewById(R.id.spinnerTimeZone);
        // The entry for the zone id is looked up in the adapter's map and then turned into a
        // spinner position.
        zones.setSelection(((TimeZoneAdapter) zones.getAdapter()).getPosition(TimeZoneAdapter.timeZoneMap.get("Europe/Gibraltar")));
        choose(detail, R.id.spinnerDST, 1);
        // Idling lets the DST spinner's selection listener run, so the daylight fields are shown
        // before they are set.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutDaylightInfo).getVisibility());
        choose(detail, R.id.spinnerDSTStartWhich, 4);
        choose(detail, R.id.spinnerDSTStartMonth, 2);
        choose(detail, R.id.spinnerDSTEndsMonth, 9);
        detail.findViewById(R.id.buttonSave).performClick();

        assertTrue(detail.isFinishing());
        // A successful save finishes the form with result code 1, which back() hands to the list.
        assertEquals(1, shadowOf(detail).getResultCode());
        Cursor cursor = row("Gibraltar");
        assertEquals(-5.35f, cursor.getFloat(cursor.getColumnIndex("locations_longitude")), 0.001f);
        assertEquals("Europe/Gibraltar", cursor.getString(cursor.getColumnIndex("locations_time_zone")));
        assertEquals(22, column(cursor, "locations_candle_lighting"));
        assertEquals(1, column(cursor, "locations_dst_type"));
        assertEquals(4, column(cursor, "locations_start_which"));
        assertEquals(9, column(cursor, "locations_end_month"));
        // The row id is kept so that the expected times can be computed from the stored place
        // without going through the UI.
        int id = column(cursor, "_id");
        cursor.close();
        back(editor, detail);
        assertTrue(rowOf(editor, "Gibraltar") > 0);

        ZmanimFragment fragment = zmanim();
        chooseLocation("Gibraltar");
        View page = page(fragment.getView(), fragment.getShownDay());
        assertEquals("Gibraltar", text(page, R.id.location_name));
        // Works out the expected times from the stored place for the same shown day, so the check
        // covers how the view reads and lays out the saved values.
        ZmanimTimes times = ZmanimCalculator.computeTimes(app, new CalendarMonth(app, fragment.getShownDay()),
                BackupRestoreHelper.loadLocation(id), null);
        // Row 2 of the main table holds sunrise. Its tag stores milliseconds, while computeTimes
        // gives seconds, which is why the value is multiplied by 1000.
        TableRow sunrise = (TableRow) ((TableLayout) page.findViewById(R.id.TableLayoutMain)).getChildAt(2);
        assertEquals(times.sunrise * 1000L, sunrise.findViewById(R.id.zmanim_one).getTag(R.id.id_key_zmanim_time));
    }

    @Test
    public void editsAPlace() {
        LocationEditor editor = editor();
        int count = editor.getListView().getAdapter().getCount();
        // Context-menu item 2 on Brooklyn's row opens the form filled from the stored place, as
        // the latitude and time-zone checks confirm.
        LocationDetailActivity detail = tap(editor, rowOf(editor, "US, NY, Brooklyn"), 2);
        assertEquals("40.635", text(detail, R.id.editTextLatiitude));
        assertEquals("America/New_York", ((TimeZoneAdapter.TimeZoneEntry) ((Spinner) detail.findViewById(R.id.spinnerTimeZone)).getSelectedItem()).id);
        type(detail, R.id.editTextLocationName, "US, NY, Flatbush");
        type(detail, R.id.editTextCandleLighting, "40");
        detail.findViewById(R.id.buttonSave).performClick();
        back(editor, detail);

        // The rename updates the row in place: the old name is gone, the new one is present and
        // the row count is unchanged, so no second row was added.
        assertEquals(-1, rowOf(editor, "US, NY, Brooklyn"));
        assertTrue(rowOf(editor, "US, NY, Flatbush") > 0);
        assertEquals(count, editor.getListView().getAdapter().getCount());
        Cursor cursor = row("US, NY, Flatbush");
        assertEquals(40, column(cursor, "locations_candle_lighting"));
        cursor.close();
    }

    @Test
    public void namesTheWrongField() {
        // A blank latitude must fail validation before anything is written.
        LocationDetailActivity detail = tap(editor(), 0, 0);
        type(detail, R.id.editTextLocationName, "Nowhere");
        type(detail, R.id.editTextLatiitude, "");
        detail.findViewById(R.id.buttonSave).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // On a failed check the form shows the message, moves focus to the field at fault, stays
        // open and saves nothing.
        assertEquals("Latitude must be a value between 0.0 & 90.0", shadowOf(dialog).getMessage().toString());
        assertTrue(detail.findViewById(R.id.editTextLatiitude).hasFocus());
        assertFalse(detail.isFinishing());
        Cursor cursor = row("Nowhere");
        assertEquals(0, cursor.getCount());
        cursor.close();
    }

    @Test
    public void picksAPointOnTheMap() throws Exception {
        LocationDetailActivity detail = tap(editor(), 0, 0);
        type(detail, R.id.editTextLatiitude, "31.5");
        type(detail, R.id.editTextLongitude, "35");
        // The map request carries the typed coordinates as whole millionths of a degree: 31.5
        // becomes 31500000 and 35 becomes 35000000.
        detail.findViewById(R.id.buttonMap).performClick();
        Intent request = shadowOf(detail).getNextStartedActivity();
        assertEquals(31500000, request.getIntExtra("LATITUDE", 0));
        assertEquals(35000000, request.getIntExtra("LONGITUDE", 0));

        // visible() is needed so the map view is laid out and has a width and height for the tap
        // coordinates below.
        AddressMapActivity map = Robolectric.buildActivity(AddressMapActivity.class, request).setup().visible().get();
        View mapView = map.findViewById(R.id.mapView);
        // A tap at 31.8 N 35.2 E, in the map's whole-world picture.
        float x = (35.2f / 360 + 0.5f) * mapView.getWidth();
        // Latitude is placed from 90 at the top edge to -90 at the bottom, so 31.8 lands at 0.5 -
        // 0.177 = 0.323 of the height; the line above puts 35.2 at 0.5 + 0.098 = 0.598 of the
        // width.
        float y = (0.5f - 31.8f / 180) * mapView.getHeight();
        long time = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a single tap.
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The look-up finishes outside the looper, so the test sleeps and idles up to 100 times 50
        // ms, about five seconds, and stops as soon as lookupDone is set.
        for (int wait = 0; !map.lookupDone && wait < 100; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Jerusalem 9100000\nIsrael", text(map, R.id.textViewAddress));
        map.findViewById(R.id.buttonSelect).performClick();
        // Select ends the map with result code 98, and the same code is handed to the form below.
        assertEquals(98, shadowOf(map).getResultCode());

        // Handing the map's result intent to the form fills in the name, coordinates, elevation
        // and time zone of the picked place.
        shadowOf(detail).receiveResult(request, 98, shadowOf(map).getResultIntent());
        assertEquals("IL, Jerusalem", text(detail, R.id.editTextLocationName));
        // Only the first four characters are compared, because the latitude comes from the tapped
        // pixel and is not exactly 31.8.
        assertEquals("31.8", text(detail, R.id.editTextLatiitude).substring(0, 4));
        assertEquals("754.0", text(detail, R.id.editTextElevation));
        assertEquals("Asia/Jerusalem", ((TimeZoneAdapter.TimeZoneEntry) ((Spinner) detail.findViewById(R.id.spinnerTimeZone)).getSelectedItem()).id);
    }

    @Test
    public void mapAndLookUpRules() {
        // Without the maps app the map is refused.
        shadowOf(app.getPackageManager()).deletePackage("com.google.android.apps.maps");
        // open(0) bypasses the list; only the map button's behaviour matters here.
        LocationDetailActivity detail = open(0);
        detail.findViewById(R.id.buttonMap).performClick();
        assertEquals(app.getString(R.string.location_detail_map_not_supported), ShadowToast.getTextOfLatestToast());
        // The refusal is a toast only; no activity is started.
        assertNull(shadowOf(detail).getNextStartedActivity());

        // With no server every look-up fails.
        PlaceResolver.server = "http://127.0.0.1:1";
        // Each look-up returns null on failure instead of throwing.
        assertNull(new PlaceResolver().resolve(-33.9f, 151.2f));
        assertNull(BackupRestoreHelper.elevationAt(50f, 30f));
        assertNull(ReverseGeocoder.lookupLocation(37.8f, -122.4f));
    }
}
