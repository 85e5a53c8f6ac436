/*
 * Keeps weak references to every MonthView it has loaded, and a ContentObserver that exists only
 * between start(true) and start(false). load queries the provider's instances for a view's 42
 * cells. It turns each row into a CalendarEvent with Julian start and end days and minutes of the
 * day, then marks the view for redraw. reloadAll runs on start and on every provider change; it
 * calls load for each view still alive and prunes the collected ones.
 */
package app.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;
import android.text.format.Time;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Fills the month views with the device calendar's events and, while started, reloads them when
 * the calendar changes.
 */
public final class CalendarState {
    /**
     * The column order is fixed: load reads begin, end, title, all-day, event colour and calendar
     * colour by the indices 0 to 5.
     */
    private static final String[] PROJECTION = {CalendarContract.Instances.BEGIN, CalendarContract.Instances.END, CalendarContract.Instances.TITLE, CalendarContract.Instances.ALL_DAY, CalendarContract.Instances.EVENT_COLOR, CalendarContract.Instances.CALENDAR_COLOR};
    private final Context context;
    /**
     * The references are weak, so a view that is gone is dropped by reloadAll rather than kept
     * alive here.
     */
    private final ArrayList<WeakReference<MonthView>> views = new ArrayList<>();
    private ContentObserver observer;

    public CalendarState(Context context) {
        this.context = context;
    }

    /**
     * Starting reloads every view, since the calendar may have changed meanwhile, and watches
     * the calendar; stopping stops watching.
     */
    public void start(boolean start) {
        ContentResolver resolver = this.context.getContentResolver();
        // Calling start(true) twice registers only one observer, because the second call sees a
        // non-null observer.
        if (start && this.observer == null) {
            // A Handler on the main looper makes onChange, and so load and invalidate, run on the
            // main thread.
            this.observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    reloadAll();
                }
            };
            // true also reports changes to URIs below Events.CONTENT_URI.
            resolver.registerContentObserver(CalendarContract.Events.CONTENT_URI, true, this.observer);
            reloadAll();
        } else if (!start && this.observer != null) {
            resolver.unregisterContentObserver(this.observer);
            this.observer = null;
        }
    }

    private void reloadAll() {
        // Walking backwards lets remove(i) run without skipping the next entry.
        for (int i = this.views.size() - 1; i >= 0; i--) {
            MonthView view = this.views.get(i).get();
            if (view == null)
                this.views.remove(i);
            else
                load(view);
        }
    }

    /**
     * Loads the events of the view's 42 days into its event list.
     */
    void load(MonthView view) {
        // A view is registered once, matched by identity, however often it is loaded.
        boolean known = false;
        for (WeakReference<MonthView> ref : this.views)
            known |= ref.get() == view;
        if (!known)
            this.views.add(new WeakReference<>(view));

        view.events.clear();
        long begin = CalendarMonth.toMillis(view.selection.cells[0].hebrew.absoluteDay, true);
        // The end bound is midnight after the last cell, so events on that last day are included.
        long end = CalendarMonth.toMillis(view.selection.cells[41].hebrew.absoluteDay + 1, true);
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, begin);
        ContentUris.appendId(builder, end);
        Cursor cursor = null;
        try {
            cursor = this.context.getContentResolver().query(builder.build(), PROJECTION, null, null, CalendarContract.Instances.BEGIN);
            while (cursor != null && cursor.moveToNext()) {
                CalendarEvent event = new CalendarEvent();
                long start = cursor.getLong(0);
                // Taking one millisecond off END keeps an event that ends exactly at midnight off
                // the next day; max keeps stop no earlier than start for zero-length events.
                long stop = Math.max(start, cursor.getLong(1) - 1);
                // All-day events are kept in UTC, timed ones in the device's zone.
                boolean allDay = cursor.getInt(3) != 0;
                int startOffset = allDay ? 0 : TimeZone.getDefault().getOffset(start) / 1000;
                int stopOffset = allDay ? 0 : TimeZone.getDefault().getOffset(stop) / 1000;
                event.startDay = Time.getJulianDay(start, startOffset);
                event.endDay = Time.getJulianDay(stop, stopOffset);
                // Minute of the local day: an event starting at 09:30 local gives (ms + offset)
                // mod one day / 60000 = 570.
                event.startMinute = allDay ? 0 : (int) ((start + startOffset * 1000L) % 86400000L / 60000L);
                // Adding one undoes the millisecond taken off END: an event ending at 10:00 gives
                // stop 09:59:59.999, minute 599, so endMinute is 600.
                event.endMinute = allDay ? 1440 : (int) ((stop + stopOffset * 1000L) % 86400000L / 60000L) + 1;
                event.title = cursor.getString(2) == null ? "" : cursor.getString(2);
                // An event colour that is null or 0 falls back to the calendar's colour.
                event.color = cursor.isNull(4) || cursor.getInt(4) == 0 ? cursor.getInt(5) : cursor.getInt(4);
                view.events.add(event);
            }
        } catch (RuntimeException e) {
            // No calendar provider, or no permission to read it: the month shows no events.
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // The flag is set before invalidate, so it is already set when the redraw runs.
        view.needsRedraw = true;
        view.invalidate();
    }
}
