/*
 * Wraps the callback in a ViewAnimatorListener on the view's property animator, or clears the
 * listener when the callback is null.
 */
package app.calendar;

import android.view.View;

class ViewAnimationUtils {

    public static void setAnimationListener(View view, ViewAnimationCallback callback) {
        if (callback != null) {
            view.animate().setListener(new ViewAnimatorListener(callback, view));
        } else {
            view.animate().setListener(null);
        }
    }

}
