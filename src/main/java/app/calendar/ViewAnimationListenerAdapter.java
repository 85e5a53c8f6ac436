/*
 * Every callback is an empty method, so a subclass overrides only the events it cares about and
 * the others do nothing.
 */
package app.calendar;

import android.view.View;

/**
 * A ViewAnimationCallback that does nothing; subclasses take the events they need.
 */
class ViewAnimationListenerAdapter implements ViewAnimationCallback {
    @Override
    public void onAnimationStart(View view) {
    }

    @Override
    public void onAnimationEnd(View view) {
    }

    @Override
    public void onAnimationCancel(View view) {
    }
}
