/*
 * Subclasses decide how onDisplayChanged redraws the title date.
 */
package app.calendar;

import android.app.Activity;

/**
 * An activity that shows a date in its title and updates it when the shown day changes.
 */
public abstract class HostActivity extends Activity {
    public abstract void onDisplayChanged();
}
