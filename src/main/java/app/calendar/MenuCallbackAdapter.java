/*
 * Wraps a menu host and an item listener as one MenuActions.ItemListener; selection and activation
 * both go straight to the secondary listener, and its result is returned.
 */
package app.calendar;

import android.view.MenuItem;

class MenuCallbackAdapter implements MenuActions.ItemListener {
    final MenuActions.Host primary;
    final MenuActions.ItemListener secondary;

    MenuCallbackAdapter(MenuActions.Host primary, MenuActions.ItemListener secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public boolean onItemSelected(MenuItem item) {
        return secondary.onItemSelected(item);
    }

    @Override
    public boolean onItemActivated(MenuItem item) {
        return secondary.onItemActivated(item);
    }
}
