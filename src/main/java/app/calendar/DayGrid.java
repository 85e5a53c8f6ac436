/*
 * Abstract view holding the state shared by the day grid. It keeps the shown and current Time, a
 * current and pending state pair, a start time and the Scheduler that receives the grid's
 * requests. Subclasses supply the selected time and react once the pending state has become the
 * current one.
 */
package app.calendar;

import android.content.Context;
import android.text.format.Time;
import android.view.View;

/**
 * The day grid, which the first commit does not hold: only the state its runnables and dialog
 * listener set and read, and the calls they make.
 */
abstract class DayGrid extends View {
    final Context context;
    /**
     * The shown day, and the current time (its zone follows the app's).
     */
    final Time time = new Time();
    final Time currentTime = new Time();
    boolean flagEnabled;
    int currentState;
    int pendingState;
    long startTime;
    Scheduler scheduler;

    /**
     * Where the grid sends its requests (for example "create an event at this time").
     */
    interface Scheduler {
        void schedule(Object sender, long type, long id, long start, long end, int x, int y, long extra, long selected);
    }

    DayGrid(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The selected time, in milliseconds.
     */
    abstract long getSelectedTime();

    /**
     * Called once the pending state has become the current one.
     */
    abstract void onStateChanged();

    /**
     * Static entry point that lets code holding only a grid reference run onStateChanged.
     */
    static void access$1100(DayGrid grid) {
        grid.onStateChanged();
    }
}
