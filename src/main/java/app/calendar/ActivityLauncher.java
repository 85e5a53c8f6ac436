/*
 * Wraps one Activity and starts an insert on the calendar provider's events, passing the begin and
 * end times as extras.
 */
package app.calendar;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.CalendarContract;

/**
 * Hands requests to the device's calendar app.
 */
public final class ActivityLauncher {
    private final Activity activity;

    private ActivityLauncher(Activity activity) {
        this.activity = activity;
    }

    public static ActivityLauncher create(Activity activity) {
        return new ActivityLauncher(activity);
    }

    /**
     * Opens the calendar app's new-event screen for the given start and end.
     */
    public void createEvent(Object sender, long type, long id, long start, long end, int x, int y, long extra) {
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
        // Both times go on as given; the receiving app reads them as milliseconds since the epoch.
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start);
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end);
        // With no app to handle the insert, the request is dropped silently and nothing is shown.
        try {
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
