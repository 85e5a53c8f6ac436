package app.calendar;

import android.view.MenuItem;

/**
 * Menu item settings the screens use.
 */
public final class MenuActions {
    private MenuActions() {
    }

    /**
     * How the item shows in the action bar: MenuItem.SHOW_AS_ACTION_* flags.
     */
    public static void setShowAction(MenuItem item, int actionEnum) {
        item.setShowAsAction(actionEnum);
    }
}
