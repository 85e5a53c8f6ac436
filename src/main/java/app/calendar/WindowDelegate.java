/*
 * Wraps an activity and hands out its action bar, wrapped anew in an ActionBarHolder on every
 * call.
 */
package app.calendar;

import android.app.Activity;

/**
 * Gives an activity's window parts to the screens that configure them.
 */
public final class WindowDelegate {
    private final Activity activity;

    private WindowDelegate(Activity activity) {
        this.activity = activity;
    }

    public static WindowDelegate create(Activity activity, Object callback) {
        return new WindowDelegate(activity);
    }

    public ActionBarHolder getActionBarHolder() {
        // getActionBar gives null for a window without an action bar, and the holder then wraps
        // null.
        return new ActionBarHolder(activity.getActionBar());
    }
}
