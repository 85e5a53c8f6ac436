/*
 * Reads a view's layout direction straight from the platform view.
 */
package app.calendar;

import android.view.View;

final class ViewCompatHelper {
    /**
     * 0 left to right, 1 right to left.
     */
    static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }
}
