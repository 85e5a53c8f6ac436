/*
 * Returns the view group's layout mode as the platform reports it.
 */
package app.calendar;

import android.view.ViewGroup;

final class ViewGroupLayoutMode {
    static int getLayoutMode(ViewGroup viewGroup) {
        return viewGroup.getLayoutMode();
    }
}
