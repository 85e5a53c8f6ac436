/*
 * Gives subclasses a fresh ActionBarHolder around this activity's action bar on every call.
 */
package app.calendar;

import android.app.Activity;

/**
 * Base of the app's plain screens.
 */
public class BaseActivity extends Activity {

    public ActionBarHolder getActionBarHolder() {
        return new ActionBarHolder(getActionBar());
    }
}
