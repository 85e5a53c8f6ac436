/*
 * Declares three callbacks for a view's property animation; each receives the animated view.
 */
package app.calendar;

import android.view.View;

/**
 * Start, end and cancel of a view's property animation, with the animated view.
 */
interface ViewAnimationCallback {
    void onAnimationStart(View view);

    void onAnimationEnd(View view);

    void onAnimationCancel(View view);
}
