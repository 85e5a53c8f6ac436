/*
 * Runnable that copies the main activity's current day into its date adapter, then asks the
 * adapter to redraw.
 */
package app.calendar;

import com.lionscribe.hebdate.MainActivity;

public final class ActivityRefreshTask implements Runnable {

    private MainActivity activity;

    public ActivityRefreshTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Push the activity's current day into the adapter and redraw it
        DateButtonAdapter adapter = MainActivity.getScreens(activity);
        // The chained assignment stores the day on the adapter and reuses it for shownDate, so
        // both hold the same value.
        int julianDay = adapter.julianDay = MainActivity.getCurrentDay(activity);
        adapter.shownDate.setAbsoluteDay(julianDay);
        adapter.notifyDataSetChanged();
    }
}
