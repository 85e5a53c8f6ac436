/*
 * Runs the message client against a local server that answers from test resource files. A
 * scheduled alarm starts the service that fetches messages or locations into the client database,
 * the notification it posts opens the message list, and each message opens in a detail view that
 * counts its opens. Also checks reserved columns across an upgrade, a database that can't be
 * opened, and two calendar helpers. The server URL goes into the client preferences before any
 * alarm runs.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lionscribe.heb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessagesTest {
    private MainApplication app;
    private AdClientServer server;

    @Before
    public void startWithTheServer() throws Exception {
        app = Device.start();
        server = new AdClientServer(new File("src/test/resources/adclient-server"), 0);
        app.getSharedPreferences(GeofenceDbHelper.PREFS_NAME, 0).edit().putString(GeofenceDbHelper.KEY_SERVER_URL, server.getUrl()).commit();
    }

    @After
    public void stopTheServer() {
        server.stop();
    }

    /** Schedules the client's work of the given type now and runs it as its alarm starts it. */
    private void runAlarm(int type) {
        // Schedules the alarm and then runs only the scheduled ones whose requestCode extra equals
        // type; the last argument is true only for type 3.
        AdAlarmService.scheduleAlarm(app, System.currentTimeMillis(), type, type == 3);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService("alarm")).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getIntExtra("requestCode", 0) == type)
                Robolectric.buildIntentService(AdAlarmService.class, intent).create().handleIntent();
        }
    }

    private Notification notification() {
        // The client's notification is read by its id, 999.
        return shadowOf((NotificationManager) app.getSystemService("notification")).getNotification(999);
    }

    private ListView openList() {
        runAlarm(3);
        // The list is opened from the notification's own content intent, as a tap on the
        // notification would open it.
        Intent tap = shadowOf(notification().contentIntent).getSavedIntent();
        ListView list = Robolectric.buildActivity(MessageListActivity.class, tap).setup().get().getListView();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private MessageResultActivity open(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        // The detail is started through the application, so its intent is read from the
        // application's started queue.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(MessageResultActivity.class, intent).setup().get();
    }

    @Test
    public void alarmFetchStoresMessagesAndNotifies() {
        runAlarm(3);
        Cursor all = GeofenceDbHelper.getInstance().getReadableDatabase().query("table_messages", null, null, null, null, null, null);
        // Three messages are stored, but the notification counts only 2, the same two the list
        // shows, so one stored message is not current.
        assertEquals(3, all.getCount());
        all.close();
        Notification notification = notification();
        assertEquals(2, notification.number);
        assertEquals("News", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(MessageListActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void notificationOpensTheCurrentMessagesNewestFirst() {
        ListView list = openList();
        assertEquals(2, list.getCount());
        // Position 0 is News, the newest, with its summary as the second line.
        assertEquals("News", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("An HTML message", ((TextView) list.getChildAt(0).findViewById(android.R.id.text2)).getText().toString());
        assertEquals("Welcome", ((TextView) list.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void eachMessageOpensInItsDetailAndCountsTheOpen() {
        ListView list = openList();
        WebView html = (WebView) open(list, 0).findViewById(R.id.result);
        assertTrue(shadowOf(html).getLastLoadData().data.contains("<b>HTML</b>"));
        TextView text = (TextView) open(list, 1).findViewById(R.id.result);
        assertEquals("This message is plain text.", text.getText().toString());
        // Message 2 is News, at position 0: one open so far gives openCount 1, a second open gives
        // 2 and sets the first-open time.
        assertEquals(1, MessageStore.loadMessage(2).openCount);
        open(list, 0);
        Message news = MessageStore.loadMessage(2);
        assertEquals(2, news.openCount);
        assertTrue(news.firstOpenedTime > 0);
    }

    @Test
    public void locationsFetchKeepsOnlyActiveCurrentOnes() {
        runAlarm(2);
        Cursor c = GeofenceDbHelper.getInstance().getReadableDatabase().query("table_geofencing_locations", new String[]{"_id", "locations_schedule", "locations_show_max"}, null, null, null, null, null);
        // Of the fetched locations only one row, id 1, is kept, with its schedule and show-max
        // stored as text.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        assertEquals("0", c.getString(1));
        assertEquals("3", c.getString(2));
        c.close();
    }

    @Test
    public void reservedRealColumnsExistAfterCreateAndUpgrade() {
        SQLiteDatabase db = GeofenceDbHelper.getInstance().getWritableDatabase();
        // Each insert fails if its reserved column is missing. Running twice, before and after
        // onUpgrade from 1 to 1, checks that the columns exist after create and that the upgrade
        // can run on a schema that already has them.
        for (int upgrade = 0; upgrade < 2; upgrade++) {
            db.execSQL("INSERT INTO table_messages (message_reserved_real_2) VALUES (1.5)");
            db.execSQL("INSERT INTO table_geofencing_locations (locations_reserved_real_2) VALUES (1.5)");
            GeofenceDbHelper.getInstance().onUpgrade(db, 1, 1);
        }
    }

    @Test
    public void listOpensEmptyWhenTheDatabaseFails() {
        // A directory at the database file's path makes opening fail, yet the list must still
        // open, with no rows.
        assertTrue(app.getDatabasePath("adclient.db").mkdirs());
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        assertEquals(0, activity.getListView().getCount());
    }

    @Test
    public void hiddenNamesStopCalendarExportAndLocalCalendar() {
        ContentValues calendar = new ContentValues();
        calendar.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "me@gmail.com");
        calendar.put(CalendarContract.Calendars.VISIBLE, 1);
        // addLocalCalendar must return false here. A visible calendar is then inserted with the
        // display name above, and findGoogleCalendarName must still find no name.
        assertFalse(new LocalCalendarCreator(app).addLocalCalendar());
        app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, calendar);
        assertNull(CalendarHelper.findGoogleCalendarName(app.getContentResolver()));
    }

    @Test
    public void localCalendarLookUpClosesItsCursor() {
        final MatrixCursor calendars = new MatrixCursor(new String[]{"_id"});
        // Every query to the calendar authority returns this same cursor, so the test can check
        // afterwards that addLocalCalendar closed it.
        ShadowContentResolver.registerProviderInternal(CalendarContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return calendars; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        new LocalCalendarCreator(app).addLocalCalendar();
        assertTrue(calendars.isClosed());
    }
}
