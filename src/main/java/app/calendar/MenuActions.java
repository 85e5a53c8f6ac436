package app.calendar;

import android.view.MenuItem;

/**
 * A menu's owner and the listener of its items.
 */
final class MenuActions {

    interface Host {
    }

    interface ItemListener {
        boolean onItemSelected(MenuItem item);

        boolean onItemActivated(MenuItem item);
    }
}
