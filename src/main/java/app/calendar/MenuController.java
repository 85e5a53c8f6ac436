package app.calendar;

import android.view.MenuItem;

/**
 * Menu of a screen that hands its item events to a callback.
 */
final class MenuController {

    interface ItemCallback {
        boolean onItemSelected(MenuItem item);

        boolean onItemActivated(MenuItem item);
    }
}
