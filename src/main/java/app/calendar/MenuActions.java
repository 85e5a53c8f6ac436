/*
 * Static-only holder with nested Host and ItemListener interfaces and a helper that sets a menu
 * item's action-bar display flags; it cannot be instantiated.
 */
package app.calendar;

import android.view.MenuItem;

/**
 * Menu item settings the screens use; a menu's owner and the listener of its items.
 */
public final class MenuActions {
    private MenuActions() {
    }

    interface Host {
    }

    interface ItemListener {
        boolean onItemSelected(MenuItem item);

        boolean onItemActivated(MenuItem item);
    }

    /**
     * How the item shows in the action bar: MenuItem.SHOW_AS_ACTION_* flags.
     */
    public static void setShowAction(MenuItem item, int actionEnum) {
        item.setShowAsAction(actionEnum);
    }
}
